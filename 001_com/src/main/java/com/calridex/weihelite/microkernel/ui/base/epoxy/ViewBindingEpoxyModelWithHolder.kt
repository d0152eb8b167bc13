/*
 * Supplies an abstract Epoxy model base whose holders are ViewBindingHolder instances.
 */
package com.calridex.weihelite.microkernel.ui.base.epoxy

import android.view.ViewParent

import androidx.viewbinding.ViewBinding

import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * @className：ViewBindingEpoxyModelWithHolder
 * @description：ViewBinding版EpoxyModel
 */
abstract class ViewBindingEpoxyModelWithHolder<T : ViewBinding> : EpoxyModelWithHolder<ViewBindingHolder>() {

    override fun createNewHolder(parent: ViewParent): ViewBindingHolder {
        // Passes the model's own runtime class, not the parent view, when building the holder.
        return ViewBindingHolder(javaClass)
    }

}
