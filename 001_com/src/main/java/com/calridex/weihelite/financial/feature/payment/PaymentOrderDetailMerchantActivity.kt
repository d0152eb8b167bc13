package com.calridex.weihelite.financial.feature.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calridex.weihelite.R

/** 订单详情 */
class PaymentOrderDetailMerchantActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_order_detail_merchant)
    }

    companion object {
        fun start(context: Context?, orderId: String) {
            context?.startActivity(Intent(context, PaymentOrderDetailMerchantActivity::class.java).putExtra("orderId", orderId))
        }
    }
}
