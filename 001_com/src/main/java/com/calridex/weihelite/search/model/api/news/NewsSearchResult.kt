/*
 * Carries one news match: its text, an optional time and link, and its images.
 * SEARCH_CATEGORY_NEWS makes SearchResultItem pick the news row layout.
 */
package com.calridex.weihelite.search.model.api.news

import com.calridex.weihelite.search.SearchCategory
import com.calridex.weihelite.search.model.api.SearchImage
import com.calridex.weihelite.search.model.listitem.SearchResultItem
import java.util.Date

class NewsSearchResult(
    val dataId: String = "",
    val contentText: String = "",
    val time: Date? = null,
    val linkUrl: String? = null,
    val imgs: MutableList<SearchImage> = mutableListOf()
) : SearchResultItem(SearchCategory.SEARCH_CATEGORY_NEWS)
