package com.calridex.weihelite.search.model.listitem

/** Header of one category's group; [isHasMore] shows the "more" link. */
class SearchResultTitle(
    val searchContent: String,
    searchCategory: Int,
    val isHasMore: Boolean
) : SearchResultItem(searchCategory, true)
