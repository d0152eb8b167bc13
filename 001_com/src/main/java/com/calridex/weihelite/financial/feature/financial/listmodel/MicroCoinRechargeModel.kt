/*
 * Epoxy row model that shows a RechargeItem's coin amount and cash price and reports taps on the
 * whole row. Epoxy generates the MicroCoinRechargeModel_ subclass from this annotated class.
 */
package com.calridex.weihelite.financial.feature.financial.listmodel

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemMicroCoinRechargeBinding
import com.calridex.weihelite.microkernel.model.api.live.RechargeItem
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

@EpoxyModelClass(layout = R.layout.item_micro_coin_recharge)
abstract class MicroCoinRechargeModel : ViewBindingEpoxyModelWithHolder<ItemMicroCoinRechargeBinding>() {

    /**
     * Both lateinit attributes must be set before bind runs; reading an unset one throws
     * UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var onRechargeItemClick: (RechargeItem) -> Unit

    @EpoxyAttribute
    lateinit var rechargeItem: RechargeItem

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.getViewBinding<ItemMicroCoinRechargeBinding>().also {
            // Amount and unit are joined with no separator between them.
            it.tvMicroCoinPrice.text = rechargeItem.whb + rechargeItem.whbUnit
            it.tvCashPrice.text = rechargeItem.price + rechargeItem.priceUnit

            // The listener is set again on every bind, so a recycled view always reports the item
            // it currently shows.
            it.root.setOnClickListener {
                onRechargeItemClick(rechargeItem)
            }
        }
    }

}
