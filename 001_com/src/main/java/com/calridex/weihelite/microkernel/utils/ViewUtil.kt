/*
 * Converts a dp size to whole pixels for the screen's density, rounding to nearest.
 */
package com.calridex.weihelite.microkernel.utils

import android.content.Context

object ViewUtil {
    @JvmStatic
    fun dpToPxInt(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
