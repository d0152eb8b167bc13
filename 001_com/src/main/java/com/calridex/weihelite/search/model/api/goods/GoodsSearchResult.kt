/*
 * Carries one goods match of a search: its id, text, sale price and images. The goods category it
 * passes up makes SearchResultItem pick the item_micro_goods row layout.
 */
package com.calridex.weihelite.search.model.api.goods

import com.calridex.weihelite.search.SearchCategory
import com.calridex.weihelite.search.model.api.SearchImage
import com.calridex.weihelite.search.model.listitem.SearchResultItem

class GoodsSearchResult(
    val dataId: String = "",
    val contentText: String = "",
    val salePrice: String = "",
    val imgs: MutableList<SearchImage> = mutableListOf()
) : SearchResultItem(SearchCategory.SEARCH_CATEGORY_GOODS)
