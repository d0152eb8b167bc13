/*
 * Draws a centred row of round dots, one per page, with the current dot opaque white and the rest
 * translucent white. setDotViewNum rebuilds the row and resets the selection to the first dot;
 * setCurrentSelection moves it. Both recolour every dot.
 */
package com.calridex.weihelite.microkernel.widget.indicator

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/**
 * 分页圆点指示器。
 */
class DotIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var currentIndex = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setDotViewNum(num: Int) {
        removeAllViews()
        // A dot is 6 dp wide with half that as margin on each side; at density 2 that is 12 px
        // dots with 6 px margins.
        val size = (6 * resources.displayMetrics.density).toInt()
        for (i in 0 until num) {
            addView(View(context), LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        // A rebuilt row always starts on the first dot.
        currentIndex = 0
        update()
    }

    fun setCurrentSelection(position: Int) {
        // An index outside the row leaves every dot translucent.
        currentIndex = position
        update()
    }

    private fun update() {
        for (i in 0 until childCount) {
            // 0x66 alpha is about 40% opacity for the unselected dots.
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == currentIndex) 0xFFFFFFFF.toInt() else 0x66FFFFFF)
            }
        }
    }
}
