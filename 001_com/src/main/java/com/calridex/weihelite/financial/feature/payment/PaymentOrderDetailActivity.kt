/*
 * Shows one of the user's recharge orders. The id comes from the "orderId" extra that start puts
 * in and goes to UserOrderHistoryViewModel. On success, the order number, amount, status text and
 * creation time fill four text views.
 */
package com.calridex.weihelite.financial.feature.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.calridex.weihelite.databinding.ActivityPaymentOrderDetailBinding
import com.calridex.weihelite.financial.feature.payment.viewmodel.UserOrderHistoryViewModel
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.getPrice2DecimalPlaces

/** 订单详情: the user's recharge order as the server holds it. */
class PaymentOrderDetailActivity : BaseSettingToolbarActivity<ActivityPaymentOrderDetailBinding>() {
    private val viewModel: UserOrderHistoryViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("订单详情")
        // A missing extra becomes an empty id, which is still sent as is.
        viewModel.getPaymentOrderDetail(intent.getStringExtra("orderId").orEmpty()).observe(this) { resource ->
            doSuccess(resource) {
                binding.tvOrderNo.text = "订单号：${it.orderNo}"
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
            context?.startActivity(Intent(context, PaymentOrderDetailActivity::class.java).putExtra("orderId", orderId))
        }
    }
}
