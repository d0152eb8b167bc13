/*
 * Shows a records menu with two rows, one opening the user's recharge order history and one
 * opening the complaint history. initView sets the title and then wires both click handlers.
 */
package com.calridex.weihelite.financial.feature.payment

import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.databinding.ActivityPaymentRecordBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity

class PaymentRecordActivity :
    BaseSettingToolbarActivity<ActivityPaymentRecordBinding>() {

    private fun bindClickEvent() {
        binding.sivRechargeHistory.setOnClickListener {
            UserOrderHistoryActivity.openUserOrderHistory(
                this@PaymentRecordActivity
            )
        }
        binding.sivComplainHistory.setOnClickListener {
            startActivity(
                Intent(
                    this@PaymentRecordActivity, UserComplainHistoryActivity::class.java
                )
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("记录")
        bindClickEvent()
    }
}
