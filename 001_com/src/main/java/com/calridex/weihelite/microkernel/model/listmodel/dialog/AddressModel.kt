/*
 * Epoxy list model for one selectable address row. The controller sets the name, id, checked state
 * and click listener through the generated builder, and bind copies the name, checked state and
 * listener onto the row's check box, text view and root view.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dialog

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemSelectAddressBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

@EpoxyModelClass(layout = R.layout.item_select_address)
abstract class AddressModel: ViewBindingEpoxyModelWithHolder<ItemSelectAddressBinding>() {
    /**
     * These lateinit attributes must be set before the model is bound, or Kotlin throws an
     * uninitialized-property error when bind reads them.
     */
    @EpoxyAttribute
    lateinit var name: String

    @EpoxyAttribute
    lateinit var addressId: String

    @EpoxyAttribute
    var checked: Boolean = false

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    /**
     * The cast assumes the holder was inflated from item_select_address. The checked state is
     * written on every bind, so a recycled row never keeps the previous row's check mark.
     */
    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        (holder.viewBinding as ItemSelectAddressBinding).apply {
            checkBox.isChecked = checked
            tvAddress.text = name
            root.setOnClickListener(clickListener)
        }
    }
}
