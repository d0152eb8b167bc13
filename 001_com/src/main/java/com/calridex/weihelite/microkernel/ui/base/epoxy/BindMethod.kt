/*
 * Reflection helper that walks modelClass and then its superclasses. It takes the first generic
 * superclass whose first type argument is a ViewBinding class and returns that class's static
 * bind(View). If no such superclass exists, it throws IllegalStateException.
 */
package com.calridex.weihelite.microkernel.ui.base.epoxy

import android.view.View
import androidx.viewbinding.ViewBinding
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType

/**
 * The static bind(View) of the ViewBinding type argument found on the model's class hierarchy
 * (e.g. ViewBindingEpoxyModelWithHolder<ItemXBinding>).
 */
internal fun getBindMethodFrom(modelClass: Class<*>): Method {
    var c: Class<*>? = modelClass
    while (c != null) {
        val type = c.genericSuperclass
        if (type is ParameterizedType) {
            // Only the first type argument is checked; if it is a type variable rather than a
            // Class, the walk moves up one level.
            val arg = type.actualTypeArguments[0]
            // getMethod throws NoSuchMethodException if the binding class has no public
            // bind(View).
            if (arg is Class<*> && ViewBinding::class.java.isAssignableFrom(arg)) return arg.getMethod("bind", View::class.java)
        }
        c = c.superclass
    }
    throw IllegalStateException("No ViewBinding type argument on $modelClass")
}
