/*
 * Shows a recharge order placed with this merchant. The id comes from the "orderId" extra that
 * start puts in and goes to MerchantOrderHistoryViewModel. On success, the order number, the
 * recharging user, the amount, the status text and the creation time fill the text views.
 */
package com.calridex.weihelite.financial.feature.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.calridex.weihelite.databinding.ActivityPaymentOrderDetailMerchantBinding
import com.calridex.weihelite.financial.feature.payment.viewmodel.MerchantOrderHistoryViewModel
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.getPrice2DecimalPlaces

/** 订单详情: a recharge order that a user placed with this merchant. */
class PaymentOrderDetailMerchantActivity : BaseSettingToolbarActivity<ActivityPaymentOrderDetailMerchantBinding>() {
    private val viewModel: MerchantOrderHistoryViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("订单详情")
        // A missing extra becomes an empty id, which is still sent as is.
        viewModel.getPaymentOrderDetailMerchant(intent.getStringExtra("orderId").orEmpty()).observe(this) { resource ->
            doSuccess(resource) {
                binding.tvOrderNo.text = "订单号：${it.orderNo}"
                // The nickname is followed by the user name in full-width brackets, for example
                // 充值用户：A（b）.
                binding.tvUserInfo.text = "充值用户：${it.rechargeNickName}（${it.rechargeUserName}）"
                binding.tvOrderAmount.text = "充值金额：¥${it.depositsMoney.getPrice2DecimalPlaces()}"
                binding.tvOrderStatus.text = "状态：${it.statusdesc}"
                binding.tvOrderTime.text = it.createTime
            }
        }
    }

    companion object {
        /**
         * The key must match the one read in initView; with a null context nothing starts and no
         * error is raised.
         */
        fun start(context: Context?, orderId: String) {
            context?.startActivity(Intent(context, PaymentOrderDetailMerchantActivity::class.java).putExtra("orderId", orderId))
        }
    }
}
