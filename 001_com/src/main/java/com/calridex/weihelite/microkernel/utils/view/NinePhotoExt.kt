package com.calridex.weihelite.microkernel.utils.view

import android.graphics.Rect
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout

/** 九宫格前 count 张图片在屏幕上的位置，用于图片浏览的转场 */
fun BGANinePhotoLayout.getNinePhotoDrawableRects(count: Int): List<Rect> =
    (0 until count).map { i -> Rect().also { getChildAt(i)?.getGlobalVisibleRect(it) } }
