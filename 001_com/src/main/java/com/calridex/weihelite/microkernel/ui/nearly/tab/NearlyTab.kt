/*
 * Maps each nearby tab index to its title string resource; other indexes give null.
 */
package com.calridex.weihelite.microkernel.ui.nearly.tab

import com.calridex.weihelite.R

/** Tabs of the nearby screen: 0 same city, 1 people nearby. */
object NearlyTab {
    val NEARLY_TAB_STRING_RES_ID_MAP = mapOf(
        0 to R.string.nearly_tab_same_city,
        1 to R.string.nearly_tab_nearly_user
    )
}
