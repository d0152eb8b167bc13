/*
 * Builds watermark bitmaps that stamp a label containing the given chatId onto an image decoded
 * from a raw resource. Each public method decodes its resource, prepares it, and hands it to a
 * private drawing helper. The helper copies the source into a mutable bitmap, draws white
 * anti-aliased text on the copy, and recycles the source, since both callers pass recycle = true.
 * A helper returns null for a zero-sized source or null text.
 */
package com.calridex.weihelite.shortvideo.download

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import com.calridex.weihelite.R
import com.calridex.weihelite.utils.DimenUtils

/**
 * 类描述:生成水印图片
 */
object WatermarkUtils {

    private const val ASPECT_RATIO_1280_720 = 16 / 9f
    private const val ASPECT_RATIO_720_720 = 1f
    private const val ASPECT_RATIO_720_1280 = 9 / 16f


    /**
     * 给 bitmap 添加图片文字水印
     */
    private fun addTextWatermark(
        src: Bitmap,
        content: String?,
        textSize: Float,
        color: Int,
        x: Float,
        y: Float,
        recycle: Boolean
    ): Bitmap? {
        if (isEmptyBitmap(src) || content == null) {
            return null
        }
        // A mutable copy is needed because a Canvas can only draw into a mutable bitmap; src stays
        // unchanged until it is recycled below.
        var ret: Bitmap? = src.copy(src.config, true)
        val paint: Paint
        var canvas: Canvas? = null
        canvas = Canvas(ret!!)
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = color
        paint.textSize = textSize
        val bounds = android.graphics.Rect()
        paint.getTextBounds(content, 0, content.length, bounds)
        // With the default left alignment, x is the text's left edge and y is its baseline.
        canvas?.drawText(content, x, y, paint)
        if (recycle && !src.isRecycled) {
            src.recycle()
        }
        return ret
    }

    /**
     * 给 bitmap 居中添加图片文字水印
     */
    private fun addTextWatermarkCenter(
        src: Bitmap,
        content: String?,
        textSize: Float,
        color: Int,
        recycle: Boolean
    ): Bitmap? {
        if (isEmptyBitmap(src) || content == null) {
            return null
        }
        val ret = src.copy(src.config, true)
        val paint: Paint
        var canvas: Canvas? = null
        canvas = Canvas(ret!!)
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = color
        paint.textSize = textSize
        //设置文字居中显示
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        val fm = paint.fontMetrics
        val top = fm.top
        val bottom = fm.bottom
        // fm.top is negative and fm.bottom positive, so this baseline centres the glyph box
        // vertically; for example, height 100, top -30 and bottom 8 give 50 + 15 - 4 = 61.
        val baseLineY = ret.height / 2f - top / 2f - bottom / 2f
        // With CENTER alignment, x marks the middle of the text, so half the width centres it
        // horizontally.
        canvas.drawText(content, ret.width / 2f, baseLineY, paint)
        if (recycle && !src.isRecycled) {
            src.recycle()
        }
        return ret
    }

    private fun isEmptyBitmap(src: Bitmap?): Boolean {
        return src == null || src.width == 0 || src.height == 0
    }

    fun getVideoWatermarkBitmap(context: Context, chatId: String): Bitmap? {
        var originalBitmap = BitmapFactory.decodeResource(context.resources, R.raw.transparent)
        var waterText = String.format("微核号：%s", chatId)
        return addTextWatermarkCenter(
            originalBitmap,
            waterText,
            DimenUtils.dp2px(context, 32f).toFloat(),
            Color.WHITE,
            true
        )
    }


    /**
     * 获取视频水印
     */
    fun getWatermarkBitmap(context: Context, chatId: String): Bitmap? {
        var originalBitmap = BitmapFactory.decodeResource(context.resources, R.raw.watermark)
        val w = originalBitmap.width
        val h = originalBitmap.height
        val newH = 94
        // Scales uniformly so the height becomes 94 px; for example, a 300x188 image gives a ratio
        // of 0.5 and a 150x94 result.
        val scaleRatio = newH / h.toFloat()
        val matrix = Matrix()
        matrix.postScale(scaleRatio, scaleRatio)
        var resizedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, w, h, matrix, false)
        var waterText = String.format("微核号：%s", chatId)
        // The baseline at 90 keeps the 28-px text inside the 94-px-high bitmap, drawn from the
        // left edge.
        return addTextWatermark(
            resizedBitmap,
            waterText,
            28f,
            Color.WHITE,
            0f,
            90f,
            true
        )
    }


}
