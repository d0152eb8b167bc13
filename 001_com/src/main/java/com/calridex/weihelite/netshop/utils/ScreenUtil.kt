/*
 * Gives screen sizes in pixels and converts dp, reading the system metrics afresh on each call.
 */
package com.calridex.weihelite.netshop.utils

import android.content.res.Resources

/** Screen size and dp/px conversion from the system display metrics. */
object ScreenUtil {
    private val metrics get() = Resources.getSystem().displayMetrics

    @JvmStatic
    fun getScreenWidth(): Int = metrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = metrics.heightPixels

    @JvmStatic
    fun getScreenWidthDp(): Float = metrics.widthPixels / metrics.density

    /**
     * Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28 px.
     */
    @JvmStatic
    fun dip2px(dp: Float): Int = (dp * metrics.density + 0.5f).toInt()

    @JvmStatic
    fun px2dip(px: Int): Int = (px / metrics.density + 0.5f).toInt()
}
