/*
 * Epoxy calls bindView with the inflated item view. The holder resolves the binding class through
 * getBindMethodFrom and calls its static bind, so viewBinding is usable only after bindView.
 */
package com.calridex.weihelite.microkernel.ui.base.epoxy

import android.view.View
import androidx.viewbinding.ViewBinding
import com.airbnb.epoxy.EpoxyHolder

/**
 * Epoxy holder of a ViewBinding, made by the static bind(View) of the model's binding class.
 */
class ViewBindingHolder(private val modelClass: Class<*>) : EpoxyHolder() {
    @get:JvmName("viewBinding")
    lateinit var viewBinding: ViewBinding
        private set

    override fun bindView(itemView: View) {
        // invoke with a null receiver works because bind is static; the reflective lookup runs on
        // every bindView call.
        viewBinding = getBindMethodFrom(modelClass).invoke(null, itemView) as ViewBinding
    }

    /**
     * Unchecked: a wrong T fails with ClassCastException where the result is used, not here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewBinding> getVB(): T = viewBinding as T

    fun <T : ViewBinding> getViewBinding(): T = getVB()

    @JvmName("viewBindingAs")
    fun <T : ViewBinding> viewBinding(): T? = getVB()

    fun <T : ViewBinding> withViewBinding(block: (T) -> Unit) = block(getVB())
}
