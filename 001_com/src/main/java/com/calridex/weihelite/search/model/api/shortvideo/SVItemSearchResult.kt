package com.calridex.weihelite.search.model.api.shortvideo

import com.calridex.weihelite.search.SearchCategory
import com.calridex.weihelite.search.model.api.SearchVideo
import com.calridex.weihelite.search.model.listitem.SearchResultItem

/** One short video found; as a row of the short-video tab its category is SEARCH_CATEGORY_SHORT_VIDEO_ITEM. */
class SVItemSearchResult(
    val dataId: String = "",
    val userId: String = "",
    val contentText: String = "",
    val video: SearchVideo = SearchVideo()
) : SearchResultItem(SearchCategory.SEARCH_CATEGORY_SHORT_VIDEO_ITEM)
