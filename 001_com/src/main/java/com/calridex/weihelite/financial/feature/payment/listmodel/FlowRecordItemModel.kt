/*
 * Binds one balance-flow record into a row: a title, a detail line, a formatted creation time and
 * a signed, colored amount. All values come from the single DepsitLogItem attribute, which is
 * lateinit and must be set before bind.
 */
package com.calridex.weihelite.financial.feature.payment.listmodel

import android.graphics.Color
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemMerchantFlowRecordBinding
import com.calridex.weihelite.financial.model.api.payment.DepsitLogItem
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.TimeUtil

@EpoxyModelClass(layout = R.layout.item_merchant_flow_record)
abstract class FlowRecordItemModel : ViewBindingEpoxyModelWithHolder<ItemMerchantFlowRecordBinding>() {

    @EpoxyAttribute
    lateinit var depsitLog: DepsitLogItem

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)

        // A non-empty title wins. Otherwise a fixed label is picked by kind: a null or empty title
        // with kind 3 shows the second label, and any kind other than 2 or 3 gets the third.
        holder.binding.tvCurrencyFlowTitle.text =
            if (depsitLog.title.isNullOrEmpty()) depsitLog.kind.run {
                when (this) {
                    2 -> {
                        "充值单扣除"
                    }
                    3 -> {
                        "充值单返回"
                    }
                    else -> {
                        "平台发放"
                    }
                }
            } else depsitLog.title
        holder.binding.tvCurrencyFlowDetail.text = depsitLog.sketch
        val createTime =
            TimeUtil.dateToString(depsitLog.createTime, "yyyy-MM-dd HH:mm:ss")
        holder.binding.tvCurrencyFlowTime.text = createTime
        // Zero counts as incoming, so an amount of 0 shows with a plus sign and the first color.
        if (depsitLog.changeMoney.toDouble() >= 0) {
            holder.binding.tvCurrencyFlowMoney.text = "+${depsitLog.changeMoney.getPrice()}"
            holder.binding.tvCurrencyFlowMoney.setTextColor(Color.parseColor("#FF6359"))
        } else {
            holder.binding.tvCurrencyFlowMoney.text = "${depsitLog.changeMoney.getPrice()}"
            holder.binding.tvCurrencyFlowMoney.setTextColor(Color.parseColor("#ff333333"))
        }
    }
}

private val ViewBindingHolder.binding get() = viewBinding as ItemMerchantFlowRecordBinding
