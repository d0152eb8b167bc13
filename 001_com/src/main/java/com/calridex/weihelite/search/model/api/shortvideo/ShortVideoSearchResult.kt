/*
 * Wraps a category's raw SearchResult together with its parsed short-video items, so they are
 * shown as one list row.
 */
package com.calridex.weihelite.search.model.api.shortvideo

import com.calridex.weihelite.search.SearchCategory
import com.calridex.weihelite.search.model.api.SearchResult
import com.calridex.weihelite.search.model.listitem.SearchResultItem

/** All short-video matches of a search, shown as one horizontal row. */
class ShortVideoSearchResult(val result: SearchResult, items: List<SVItemSearchResult>) :
    SearchResultItem(SearchCategory.SEARCH_CATEGORY_SHORT_VIDEO) {
    /**
     * A fresh mutable copy of items, so adding to or removing from it leaves the caller's list as
     * it was.
     */
    val dataItems: MutableList<SVItemSearchResult> = items.toMutableList()
}
