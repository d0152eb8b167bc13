/*
 * Epoxy list model for one product security row. The controller sets a name and an explanation,
 * and bind writes them into the row's name and description text views.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dialog

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.RvItemProductSecurityBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

@EpoxyModelClass(layout = R.layout.rv_item_product_security)
abstract class ProductSecurityModel : ViewBindingEpoxyModelWithHolder<RvItemProductSecurityBinding>() {
    /**
     * Both strings are lateinit, so the builder must set them before binding.
     */
    @EpoxyAttribute
    lateinit var name: String
    @EpoxyAttribute
    lateinit var explain: String

    /**
     * Each bind overwrites both texts, so a recycled row shows only this model's values.
     */
    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        (holder.viewBinding as RvItemProductSecurityBinding).apply {
            tvName.text = name
            tvDesc.text = explain
        }
    }
}
