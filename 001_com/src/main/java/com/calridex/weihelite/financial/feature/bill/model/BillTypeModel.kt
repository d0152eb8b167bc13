/*
 * Epoxy model for one selectable bill-type chip. It shows typeName, styles the chip as selected or
 * unselected according to check, and attaches clickListener. bind only reads check, so the style
 * changes only when the controller rebuilds the model with a new check value.
 */
package com.calridex.weihelite.financial.feature.bill.model

import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.RvItemBillTypeBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

@EpoxyModelClass(layout = R.layout.rv_item_bill_type)
abstract class BillTypeModel : ViewBindingEpoxyModelWithHolder<RvItemBillTypeBinding>() {

    @EpoxyAttribute
    lateinit var typeName: String

    @EpoxyAttribute
    var check: Boolean = false

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.getVB<RvItemBillTypeBinding>().run {
            tvName.text = typeName
            // Both branches set the background and the text colour, so a recycled view never keeps
            // the previous row's style.
            if (check) {
                tvName.setBackgroundResource(R.drawable.bg_recharge_selected)
                tvName.setTextColor(tvName.resources.getColor(R.color.white))
            } else {
                tvName.setBackgroundResource(R.drawable.bg_white_radius_5dp)
                tvName.setTextColor(tvName.resources.getColor(R.color.textColor333333))
            }
            // The listener is set on every bind, so a recycled view always calls the current
            // model's listener.
            tvName.setOnClickListener(clickListener)
        }
    }

}
