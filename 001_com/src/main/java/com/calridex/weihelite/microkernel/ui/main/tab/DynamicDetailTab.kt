/*
 * Maps each detail tab index to the string resource of its title.
 */
package com.calridex.weihelite.microkernel.ui.main.tab

import com.calridex.weihelite.R

/** Tabs of a moment's detail page: 0 comments, 1 gifts. */
object DynamicDetailTab {
    /**
     * Any index other than 0 or 1 gives null.
     */
    val DYNAMIC_DETAIL_TAB_STRING_RES_ID_MAP = mapOf(
        0 to R.string.dynamic_detail_tab_comment,
        1 to R.string.dynamic_detail_tab_reward
    )
}
