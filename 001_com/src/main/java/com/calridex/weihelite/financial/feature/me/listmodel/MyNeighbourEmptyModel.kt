/*
 * An Epoxy row for the item_my_neighbour_empty layout whose add button forwards its clicks to the
 * onAddNeighbourClick callback set through the model's builder.
 */
package com.calridex.weihelite.financial.feature.me.listmodel

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemMyNeighbourEmptyBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

@EpoxyModelClass(layout = R.layout.item_my_neighbour_empty)
abstract class MyNeighbourEmptyModel : ViewBindingEpoxyModelWithHolder<ItemMyNeighbourEmptyBinding>() {

    /**
     * This must be set when the model is built. The callback is read only inside the click
     * listener, so an unset value throws when the button is tapped, not when the row is bound.
     */
    @EpoxyAttribute
    lateinit var onAddNeighbourClick: () -> Unit

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        (holder.viewBinding as ItemMyNeighbourEmptyBinding).btnAddMyNeighbour.setOnClickListener {

            onAddNeighbourClick()
        }
    }
}
