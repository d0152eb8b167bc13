/*
 * Defines the integer ids for the search categories, 0 through 6, along with a separate marker
 * value for the outer data list. It also maps each category id to the string resource used to
 * display it.
 */
package com.calridex.weihelite.search

import com.calridex.weihelite.R

/**
 * Only ids 0 to 6 have entries in the string map, so looking up 1003 or any other unlisted id
 * returns null.
 */
object SearchCategory {
    const val SEARCH_CATEGORY_ALL = 0
    const val SEARCH_CATEGORY_MOMENT = 1
    const val SEARCH_CATEGORY_NEWS = 2
    const val SEARCH_CATEGORY_SHORT_VIDEO = 3
    const val SEARCH_CATEGORY_GOODS = 4
    const val SEARCH_CATEGORY_CONVERSATION = 5
    const val SEARCH_CATEGORY_FINANCIAL = 6

    /*数据列表最外层的分类标志*/
    const val SEARCH_CATEGORY_SHORT_VIDEO_ITEM = 1003

    /**
     * 分类 -> 分类显示 string res id 映射
     */
    val SEARCH_CATEGORY_STRING_RES_ID_MAP = mapOf(
            SEARCH_CATEGORY_ALL to R.string.search_category_all,
            SEARCH_CATEGORY_MOMENT to R.string.search_category_moment,
            SEARCH_CATEGORY_NEWS to R.string.search_category_news,
            SEARCH_CATEGORY_SHORT_VIDEO to R.string.search_category_short_video,
            SEARCH_CATEGORY_GOODS to R.string.search_category_goods,
            SEARCH_CATEGORY_CONVERSATION to R.string.search_category_conversation,
            SEARCH_CATEGORY_FINANCIAL to R.string.search_category_financial
    )
}
