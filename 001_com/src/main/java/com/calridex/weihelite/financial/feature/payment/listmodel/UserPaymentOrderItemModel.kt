/*
 * Binds an order into a clickable row showing the order number, the amount from the two-decimal
 * formatter with a yuan sign, the raw creation time and the status text. It uses the same
 * OrderListInfo as PaymentOrderItemModel but has no payer line.
 */
package com.calridex.weihelite.financial.feature.payment.listmodel

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemUserPaymentOrderBinding
import com.calridex.weihelite.financial.model.api.payment.OrderListInfo
import com.calridex.weihelite.kt.ext.getPrice2DecimalPlaces
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

@EpoxyModelClass(layout = R.layout.item_user_payment_order)
abstract class UserPaymentOrderItemModel :
    ViewBindingEpoxyModelWithHolder<ItemUserPaymentOrderBinding>() {

    @EpoxyAttribute
    lateinit var order: OrderListInfo

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.binding.tvOrderNo.text = order.orderNo
        holder.binding.tvOrderAmount.text = "¥${order.payableMoney.getPrice2DecimalPlaces()}"
        holder.binding.tvOrderTime.text = order.createTime
        holder.binding.tvOrderAction.text = order.statusdesc
        // Setting the root listener on every bind keeps a recycled row from firing the previous
        // item's click handler.
        holder.binding.root.setOnClickListener(clickListener)
    }
}

/**
 * Casts to the user order binding, so a holder from another layout fails with ClassCastException.
 */
private val ViewBindingHolder.binding get() = viewBinding as ItemUserPaymentOrderBinding
