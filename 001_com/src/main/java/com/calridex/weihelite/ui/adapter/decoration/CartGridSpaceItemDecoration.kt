/*
 * Sets offsets only for single-span items laid out by a StaggeredGridLayoutManager, using the
 * item's span index as its column.
 */
package com.calridex.weihelite.ui.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Gaps for the cart's staggered grid: full-span rows (shops, goods) get none, the recommended
 * products in [spanCount] columns get [space] around them.
 */
class CartGridSpaceItemDecoration(private val spanCount: Int, private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Items whose layout params are not staggered-grid params get no offsets.
        val lp = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        if (lp.isFullSpan) return
        val column = lp.spanIndex
        // Example with space 30 and spanCount 2: column 0 gets left 30 and right 15, column 1 gets
        // left 15 and right 30, so every outer edge and the inner gap come to 30.
        outRect.left = space - column * space / spanCount
        outRect.right = (column + 1) * space / spanCount
        outRect.bottom = space
    }
}
