/*
 * A single callback with no arguments or result.
 */
package com.calridex.weihelite.microkernel.ui.nearly.listener

/** A nearby tab's reaction to the screen's "more" button. */
interface OnNearlyMoreClick {
    fun onMoreClick()
}
