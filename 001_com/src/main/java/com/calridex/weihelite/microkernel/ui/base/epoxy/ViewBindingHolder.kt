package com.calridex.weihelite.microkernel.ui.base.epoxy

import android.view.View
import androidx.viewbinding.ViewBinding
import com.airbnb.epoxy.EpoxyHolder
import java.lang.reflect.ParameterizedType

/**
 * Epoxy holder of a ViewBinding. The binding class is the ViewBinding type argument found on the
 * model's class hierarchy (e.g. ViewBindingEpoxyModelWithHolder<ItemXBinding>); its static
 * bind(View) makes the binding.
 */
class ViewBindingHolder(private val modelClass: Class<*>) : EpoxyHolder() {
    @get:JvmName("viewBinding")
    lateinit var viewBinding: ViewBinding
        private set

    override fun bindView(itemView: View) {
        viewBinding = bindingClass().getMethod("bind", View::class.java).invoke(null, itemView) as ViewBinding
    }

    private fun bindingClass(): Class<*> {
        var c: Class<*>? = modelClass
        while (c != null) {
            val type = c.genericSuperclass
            if (type is ParameterizedType) {
                val arg = type.actualTypeArguments[0]
                if (arg is Class<*> && ViewBinding::class.java.isAssignableFrom(arg)) return arg
            }
            c = c.superclass
        }
        throw IllegalStateException("No ViewBinding type argument on $modelClass")
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewBinding> getVB(): T = viewBinding as T

    fun <T : ViewBinding> getViewBinding(): T = getVB()

    fun <T : ViewBinding> withViewBinding(block: (T) -> Unit) = block(getVB())
}
