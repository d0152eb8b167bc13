/*
 * Binds one merchant complaint into a clickable row showing its number, its payable amount with a
 * yuan sign, a formatted creation time and the status text. Both attributes are lateinit and must
 * be set before bind, or reading them throws.
 */
package com.calridex.weihelite.financial.feature.payment.listmodel

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemMerchantComplainBinding
import com.calridex.weihelite.financial.model.api.payment.MerchantComplainListInfo
import com.calridex.weihelite.kt.ext.getPrice2DecimalPlaces
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.TimeUtil

@EpoxyModelClass(layout = R.layout.item_merchant_complain)
abstract class MerchantComplainItemModel : ViewBindingEpoxyModelWithHolder<ItemMerchantComplainBinding>() {

    @EpoxyAttribute
    lateinit var merchantComplain: MerchantComplainListInfo

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.binding.tvOrderNo.text = merchantComplain.complainNo
        holder.binding.tvOrderAmount.text = "¥${merchantComplain.payableMoney.getPrice2DecimalPlaces()}"
        // Unlike the order rows, the creation time here goes through TimeUtil with a fixed pattern
        // instead of being shown as received.
        holder.binding.tvOrderTime.text =
            TimeUtil.dateToString(merchantComplain.createTime, "yyyy-MM-dd HH:mm:ss")
        holder.binding.tvOrderAction.text = merchantComplain.complainStatusDesc
        // The listener is set on the whole row at each bind, replacing whatever a recycled view
        // carried from its previous item.
        holder.binding.root.setOnClickListener(clickListener)
    }
}

private val ViewBindingHolder.binding get() = viewBinding as ItemMerchantComplainBinding
