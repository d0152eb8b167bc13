/*
 * Wraps a fixed list and reads count and items straight from it, so getItem throws for any
 * position outside 0 until size.
 */
package com.calridex.weihelite.netshop.widget.flowlayout

import android.view.View

/** Makes the views of a [TagFlowLayout], one per item. */
abstract class TagAdapter<T>(private val datas: List<T>) {
    fun getCount(): Int = datas.size

    fun getItem(position: Int): T = datas[position]

    abstract fun getView(parent: FlowLayout?, position: Int, t: T?): View
}
