/*
 * Keeps GridLayoutManager's layout but refuses vertical scrolling, leaving vertical gestures to a
 * scrolling parent.
 */
package com.calridex.weihelite.microkernel.ui.memonts.adapter.manager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** A grid that shows all its rows at full height and leaves scrolling to the page around it. */
class FullyGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout) {
    override fun canScrollVertically(): Boolean = false
}
