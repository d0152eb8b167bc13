package com.calridex.weihelite.microkernel.ui.base.epoxy

import android.view.View

import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding

import com.airbnb.epoxy.EpoxyModel
import com.calridex.weihelite.R

import java.lang.reflect.Method

/**
 * @className：ViewBindingKotlinModel
 * @description：支持 ViewBinding 的 EpoxyModel
 */
abstract class ViewBindingKotlinModel<T : ViewBinding>(
    @LayoutRes private val layoutRes: Int,
) : EpoxyModel<View>() {

    /**
     * Lazy, so the reflective lookup runs once per model instance, on first bind.
     */
    private val bindingMethod: Method by lazy {
        getBindMethodFrom(javaClass)
    }

    override fun getDefaultLayout() = layoutRes

    override fun bind(view: View) {
        // Reuse the binding cached in the view's tag, otherwise create it via the static bind method
        val binding = (view.getTag(R.id.epoxy_viewbinding) as? T) ?: let {
            // The receiver is null because the bind method is static. The cast to T is unchecked.
            bindingMethod.invoke(null, view) as T
        }.also {
            // This also runs for a reused binding and stores the same object again.
            view.setTag(R.id.epoxy_viewbinding, it)
        }
        binding.bind()
    }

    abstract fun T.bind()
}
