/*
 * Binds one order into a clickable row: the order number, the payer nickname with the user name,
 * the price with a yuan sign, the creation time as given and the status description, with the
 * click listener attached to the root view.
 */
package com.calridex.weihelite.financial.feature.payment.listmodel

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemPaymentOrderBinding
import com.calridex.weihelite.financial.model.api.payment.OrderListInfo
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

@EpoxyModelClass(layout = R.layout.item_payment_order)
abstract class PaymentOrderItemModel : ViewBindingEpoxyModelWithHolder<ItemPaymentOrderBinding>() {

    @EpoxyAttribute
    lateinit var order: OrderListInfo

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.binding.tvOrderNo.text = order.orderNo
        // Full-width parentheses wrap the user name, so nickname A and user name b show as A（b）. A
        // null in either field would print as null.
        holder.binding.tvUserInfo.text = "${order.rechargeNickName}（${order.rechargeUserName}）"
        holder.binding.tvOrderAmount.text = "¥${order.payableMoney.getPrice()}"
        holder.binding.tvOrderTime.text = order.createTime
        holder.binding.tvOrderAction.text = order.statusdesc
        holder.binding.root.setOnClickListener(clickListener)
    }
}

private val ViewBindingHolder.binding get() = viewBinding as ItemPaymentOrderBinding
