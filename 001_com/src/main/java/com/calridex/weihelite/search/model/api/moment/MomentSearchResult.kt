/*
 * Carries one moment matched by a search: its author's id, nickname and portrait, its text, time,
 * images and an optional video. The moment category it passes up makes SearchResultItem choose the
 * moment row layout.
 */
package com.calridex.weihelite.search.model.api.moment

import com.calridex.weihelite.search.SearchCategory
import com.calridex.weihelite.search.model.api.SearchImage
import com.calridex.weihelite.search.model.api.SearchVideo
import com.calridex.weihelite.search.model.listitem.SearchResultItem
import java.util.Date

class MomentSearchResult(
    val dataId: String = "",
    val userId: String = "",
    val userNickName: String = "",
    val userPortraitUri: String? = null,
    val contentText: String = "",
    val time: Date? = null,
    val imgs: MutableList<SearchImage> = mutableListOf(),
    val video: SearchVideo? = null
) : SearchResultItem(SearchCategory.SEARCH_CATEGORY_MOMENT)
