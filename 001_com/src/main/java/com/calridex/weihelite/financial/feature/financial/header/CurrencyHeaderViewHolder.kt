/*
 * Base for currency header views: construction inflates the ViewBinding named as the subclass's
 * type argument, headerView exposes its root, and each subclass fills the views in setupHeader.
 */
package com.calridex.weihelite.financial.feature.financial.header

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.calridex.weihelite.financial.model.api.wallet.Currency
import java.lang.reflect.ParameterizedType

abstract class CurrencyHeaderViewHolder<T : ViewBinding>(open val context: Context) {

    protected lateinit var binding: T

    init {
        val inflater = LayoutInflater.from(context)
        val clazz = javaClass
        // Taken from the runtime class, this works only when a subclass directly extends this one
        // with a concrete binding type; otherwise binding stays unset and reading headerView
        // throws UninitializedPropertyAccessException.
        val type = clazz.genericSuperclass

        // Inflate the binding class given as the subclass's type argument via its static inflate method
        if (type is ParameterizedType) {
            val tClass = type.actualTypeArguments[0] as Class<T>
            val method = tClass.getMethod("inflate", LayoutInflater::class.java)
            binding = method.invoke(null, inflater) as T
        }
    }

    val headerView: View
        get() = binding.root

    abstract fun setupHeader(currency: Currency)
}
