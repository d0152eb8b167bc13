package com.calridex.weihelite.kt.ext

/** 像素值按系统显示参数换算（与 Float.px 相同）。 */
fun getPx(value: Float): Float = value.px
