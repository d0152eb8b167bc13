/*
 * Epoxy model that binds one BillRecord into a bill-history row showing its title, description,
 * time and a signed, coloured amount. The title comes from kindName, or from the kind code when
 * kindName is null or empty.
 */
package com.calridex.weihelite.financial.feature.bill.model

import android.graphics.Color

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.RvItemBillRecordBinding
import com.calridex.weihelite.financial.model.api.wallet.BillRecord
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

@EpoxyModelClass(layout = R.layout.rv_item_bill_record)
abstract class BillRecordItemModel : ViewBindingEpoxyModelWithHolder<RvItemBillRecordBinding>() {

    @EpoxyAttribute
    lateinit var bill: BillRecord

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.getVB<RvItemBillRecordBinding>().run {
            // Fallback labels: kind 1, 2 and 3 each get their own label. Any other code reuses
            // kind 1's label.
            if (bill.kindName.isNullOrEmpty()) {
                tvCurrencyFlowTitle.text = when (bill.kind) {
                    1 -> { "平台发放"}
                    2 -> { "充值单扣除"}
                    3 -> { "充值单返回"}
                    else -> {
                        "平台发放"
                    }
                }
            } else {
                tvCurrencyFlowTitle.text = bill.kindName
            }

            tvCurrencyFlowDetail.text = bill.desc
            tvCurrencyFlowTime.text = bill.time
            // Zero counts as non-negative, so a money of 0 is shown as "+" followed by the
            // getPrice text, in the highlight colour. Negative amounts get no added prefix and are
            // shown in dark grey.
            if (bill.money.toDouble() >= 0) {
                tvCurrencyFlowMoney.text = "+${bill.money.getPrice()}"
                tvCurrencyFlowMoney.setTextColor(Color.parseColor("#FF6359"))
            } else {
                tvCurrencyFlowMoney.text = "${bill.money.getPrice()}"
                tvCurrencyFlowMoney.setTextColor(Color.parseColor("#ff333333"))
            }
        }
    }

}
