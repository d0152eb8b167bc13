/*
 * Gives every search row the layout id that the result adapter uses as the row's view type.
 */
package com.calridex.weihelite.search.model.listitem

import com.calridex.weihelite.R
import com.calridex.weihelite.search.SearchCategory
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of the search results. Its item type is the layout id the result adapter inflates for
 * it, chosen from [isTitle] and [searchCategory].
 */
open class SearchResultItem(
    open var searchCategory: Int = 0,
    val isTitle: Boolean = false
) : MultiItemEntity {
    /**
     * A title always wins over the category. For example, a SearchResultTitle for moments gets
     * item_micro_search_title, not the moment layout. Any category not listed below, conversations
     * included, falls through to the conversation layout.
     */
    override val itemType: Int
        get() = if (isTitle) R.layout.item_micro_search_title else when (searchCategory) {
            SearchCategory.SEARCH_CATEGORY_MOMENT -> R.layout.item_micro_search_moment
            SearchCategory.SEARCH_CATEGORY_NEWS -> R.layout.item_micro_search_news
            SearchCategory.SEARCH_CATEGORY_SHORT_VIDEO -> R.layout.item_micro_search_short_video
            // A single short video has its own large layout, apart from the horizontal row of all
            // short-video matches.
            SearchCategory.SEARCH_CATEGORY_SHORT_VIDEO_ITEM -> R.layout.item_micro_search_short_video_big
            SearchCategory.SEARCH_CATEGORY_GOODS -> R.layout.item_micro_goods
            else -> R.layout.item_micro_search_conversation
        }
}
