/*
 * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28, and a null context
 * counts as density 1.
 */
package com.calridex.weihelite.utils

import android.content.Context

object DimenUtils {
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        val density = context?.resources?.displayMetrics?.density ?: 1f
        return (dp * density + 0.5f).toInt()
    }
}
