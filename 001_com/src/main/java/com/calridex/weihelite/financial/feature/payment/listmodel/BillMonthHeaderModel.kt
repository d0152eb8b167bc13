/*
 * Renders a month header row in an Epoxy list: the two string attributes set on
 * BillMonthHeaderModel_ are copied into the month and total text views on each bind.
 */
package com.calridex.weihelite.financial.feature.payment.listmodel

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.RvItemBillMonthHeaderBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

@EpoxyModelClass(layout = R.layout.rv_item_bill_month_header)
abstract class BillMonthHeaderModel : ViewBindingEpoxyModelWithHolder<RvItemBillMonthHeaderBinding>() {

    @EpoxyAttribute
    lateinit var billString: String

    @EpoxyAttribute
    lateinit var dateString: String

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.binding.tvMonth.text = dateString
        holder.binding.tvTotal.text = billString
    }
}

/**
 * File-private cast of the holder's binding, which throws ClassCastException if the holder was
 * built from another layout's binding.
 */
private val ViewBindingHolder.binding get() = viewBinding as RvItemBillMonthHeaderBinding
