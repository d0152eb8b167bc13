/*
 * The adapter setter clears the old children and adds one view per item, in list order. viewOf
 * exists so that a TagAdapter<*> can pass its own item back to its getView.
 */
package com.calridex.weihelite.netshop.widget.flowlayout

import android.content.Context
import android.util.AttributeSet

/** A [FlowLayout] filled from a [TagAdapter]; setting the adapter replaces all tags. */
class TagFlowLayout(context: Context, attrs: AttributeSet?) : FlowLayout(context, attrs) {
    var adapter: TagAdapter<*>? = null
        set(value) {
            field = value
            // A null adapter leaves the layout empty. Changes to the list show only after the
            // adapter is set again.
            removeAllViews()
            value?.let { a -> for (i in 0 until a.getCount()) addView(viewOf(a, i)) }
        }

    private fun <T> viewOf(adapter: TagAdapter<T>, position: Int) = adapter.getView(this, position, adapter.getItem(position))
}
