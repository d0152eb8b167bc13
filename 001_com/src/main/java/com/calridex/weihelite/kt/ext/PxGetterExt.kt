/*
 * Method form of Float.px that returns the same converted value.
 */
package com.calridex.weihelite.kt.ext

fun Float.getPx(): Float = px
