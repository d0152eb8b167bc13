package com.calridex.weihelite.microkernel.widget.sensetime

import android.content.Context
import android.util.AttributeSet
import com.calridex.weihelite.microkernel.widget.imageview.RoundedImageView

/**
 * 圆角图片。
 */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RoundedImageView(context, attrs)
