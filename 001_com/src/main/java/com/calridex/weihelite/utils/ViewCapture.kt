/*
 * Renders a View's current drawing into a new ARGB_8888 bitmap.
 */
package com.calridex.weihelite.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object ViewCapture {
    /** 把 View 当前的内容绘制为图片 */
    @JvmStatic
    fun getViewBitmap(view: View): Bitmap {
        // Sizes are clamped to 1 because createBitmap rejects 0, so a view not yet laid out yields
        // a blank 1x1 image.
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
