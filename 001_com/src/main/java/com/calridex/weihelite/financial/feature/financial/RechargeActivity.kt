/*
 * Lets the user pick Alipay or WeChat Pay and submit a recharge amount, then chains requests
 * through RechargeViewModel: it creates a recharge order, then requests payment info for the
 * chosen channel using that order's number. currentPayType is the shared state: the two row click
 * handlers set it, refreshData copies it onto the two checkboxes, and the recharge button reads it
 * to pick the request chain. Each step is observed with this activity as lifecycle owner, and a
 * result code of 300 shows its message in RechargeInformDialog instead of going on. On the Alipay
 * path the returned order string goes to toAlipayApp.
 */
package com.calridex.weihelite.financial.feature.financial

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityRechargeBinding
import com.calridex.weihelite.financial.feature.financial.viewmodel.RechargeViewModel
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.kt.ext.hideInput
import com.calridex.weihelite.ui.dialog.RechargeInformDialog
import com.calridex.weihelite.utils.AliPayUtils
import com.calridex.weihelite.utils.ToastUtils
import java.math.BigDecimal

class RechargeActivity : BaseSettingToolbarActivity<ActivityRechargeBinding>(), View.OnClickListener {
    private val rechargeViewModel: RechargeViewModel by viewModels()

    private val aliPayUtils = AliPayUtils()

    // 100: Alipay, 101: WeChat Pay
    var currentPayType = 100

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("充值")
        refreshData()
        // The checkboxes cannot be tapped directly, so the row listeners are the only way to
        // change the choice, and refreshData keeps both boxes in step with currentPayType.
        binding.cbWechatPay.isClickable = false
        binding.cbAliPay.isClickable = false
        binding.llAliPay.setOnClickListener(this)
        binding.llWechatPay.setOnClickListener(this)
        binding.btnRecharge.setOnClickListener(this)
        refreshData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_wechat_pay -> {
                // Tapping the row that is already selected does nothing, which skips a redundant
                // refresh.
                if (currentPayType != 101) {
                    currentPayType = 101
                    refreshData()
                }
            }
            R.id.ll_ali_pay -> {
                if (currentPayType != 100) {
                    currentPayType = 100
                    refreshData()
                }
            }

            R.id.btn_recharge -> {
                val currentMoney = getCurrentMoney()
                // Only an empty string is rejected here; malformed text is left for the BigDecimal
                // parse, which throws NumberFormatException into the catch below.
                if (currentMoney.isEmpty()) {
                    ToastUtils.showToast("输入的金额不能为空")
                    return
                }
                hideInput(this)
                // 创建充值订单
                try {
                    // BigDecimal keeps the typed amount exact, so "0.1" stays 0.1 instead of
                    // becoming a binary approximation.
                    val balance = BigDecimal(currentMoney)
                    rechargeViewModel.generateRechargeOrder(balance).observe(this) {
                        showLoading(it, "生成订单中")
                        // Code 300 stops the chain and shows the message in a dialog; any other
                        // code is passed to doSuccess.
                        if (it.code == 300) {
                            RechargeInformDialog.show(this, it.message)
                        } else {
                            it.doSuccess { recharge ->
                                when (currentPayType) {
                                    101 -> {
                                        // The order number from the created recharge is passed on,
                                        // so the channel request refers to that same order.
                                        rechargeViewModel.unionPayInfo(recharge.orderNumber)
                                            .observe(this) { id ->
                                                if (id.code == 300) {
                                                    RechargeInformDialog.show(
                                                        this,
                                                        id.message
                                                    )
                                                } else {
                                                    id.doSuccess {

                                                    }
                                                }
                                            }
                                    }
                                    // Only the values 100 and 101 start a payment request; any
                                    // other currentPayType ends the chain after the order is
                                    // created.
                                    100 -> {
                                        // The second argument is the string "100", the same value
                                        // that marks Alipay in currentPayType.
                                        rechargeViewModel.getAlipayAppInfo(
                                            recharge.orderNumber,
                                            "100"
                                        ).observe(this) { aliPayOrderInfo ->
                                            if (aliPayOrderInfo.code == 300) {
                                                RechargeInformDialog.show(
                                                    this,
                                                    aliPayOrderInfo.message
                                                )
                                            } else {
                                                aliPayOrderInfo.doSuccess { dd ->
                                                    rechargeViewModel.toAlipayApp(
                                                        this, dd.orderStr
                                                    ).observe(this) {
                                                        it.doSuccessDataCanNull {
                                                            // The recharge screen closes only at the end of the
                                                            // Alipay chain.
                                                            finish()
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: NumberFormatException) {
                    // Reached when the entered money text cannot be parsed as a number, so no
                    // order request is sent.
                    e.printStackTrace()
                    ToastUtils.showToast(getString(R.string.money_input_error))
                }
            }
        }
    }

    private fun getCurrentMoney(): String {
        // The amount comes as text from the pick view and is parsed only when the recharge button
        // is pressed.
        return binding.rechargeMoneyPickView.getMoney()
    }

    private fun refreshData() {
        // A value other than 100 or 101 matches no branch and leaves both checkboxes unchanged.
        when (currentPayType) {
            100 -> {
                binding.cbAliPay.isChecked = true
                binding.cbWechatPay.isChecked = false
            }
            101 -> {
                binding.cbAliPay.isChecked = false
                binding.cbWechatPay.isChecked = true
            }
        }
    }
}
