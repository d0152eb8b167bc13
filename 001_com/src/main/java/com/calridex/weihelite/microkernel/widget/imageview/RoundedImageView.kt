/*
 * Clips the image's drawing to a rounded rectangle covering the whole view, with a fixed 6 dp
 * corner radius.
 */
package com.calridex.weihelite.microkernel.widget.imageview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 圆角图片。
 */
open class RoundedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private val path = Path()
    private val rect = RectF()
    /**
     * Worked out on each draw, so 6 dp gives 18 px at density 3.
     */
    private val radius: Float get() = 6 * resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        // The path and rect are reused and rebuilt on every draw, so a size change is followed
        // without new allocations.
        path.reset()
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // Saving before the clip and restoring after limits the clip to the image itself.
        val save = canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
