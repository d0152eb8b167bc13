/*
 * Lets the user pick or type an amount and then opens BRTBuyActivity with it. initViewModel
 * observes the buy-list result, fills the pick view on success and then requests the list. The
 * next button rejects an empty or unparsable amount, otherwise it hides the keyboard and starts
 * the buy screen for a result. When that screen returns RESULT_OK, this screen passes RESULT_OK to
 * its own caller and finishes.
 */
package com.calridex.weihelite.financial.feature.financial

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityBrtRechargeBinding
import com.calridex.weihelite.financial.feature.financial.viewmodel.BRTRechargeViewModel
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.getPx
import com.calridex.weihelite.kt.ext.hideInput
import com.calridex.weihelite.utils.ToastUtils
import java.math.BigDecimal

class BRTRechargeActivity : BaseSettingToolbarActivity<ActivityBrtRechargeBinding>() {

    private val brtViewModel: BRTRechargeViewModel by viewModels()

    companion object {

        // Lets onActivityResult tell the buy screen's result apart from any other request.
        private const val REQUEST_CODE_BUY_BRT = 102

        fun openBRTRecharge(context: Context) {
            val intent = Intent(context, BRTRechargeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText(getString(R.string.recharge_brt))
        // When getRightText returns null, no history entry is added to the toolbar.
        getRightText()?.apply {
            text = "充值记录"
            textSize = 14.0F.getPx()
            setOnClickListener {
                val intent = Intent(this@BRTRechargeActivity, BRTRechargeHistoryActivity::class.java)
                startActivity(intent)
            }
        }
        bindClick()
    }

    override fun initViewModel() {
        super.initViewModel()
        brtViewModel.apply {
            buyBRTListResult().observe(this@BRTRechargeActivity) {
                // showLoading receives every emission, so loading and error states reach it as
                // well as success.
                showLoading(it)
                it.doSuccess {
                    binding.rechargeMoneyPickView.setupData(it)
                }
            }
            buyBRTList()
        }
    }

    private fun bindClick() {
        binding.btnNext.setOnClickListener {
            val inputMoney = getCurrentMoney()
            // Catches empty input before parsing, because an empty string would make BigDecimal
            // throw, and gives it a specific message.
            if (inputMoney.isEmpty()) {
                ToastUtils.showToast("输入的金额不能为空")
                return@setOnClickListener
            }
            hideInput()
            try {
                // Input such as "12.5" parses and is passed on, while "abc" throws
                // NumberFormatException and shows the money error toast without opening the buy
                // screen.
                val setMoney = BigDecimal(inputMoney)
                BRTBuyActivity.openBuyActivity(this@BRTRechargeActivity, REQUEST_CODE_BUY_BRT, setMoney)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                ToastUtils.showToast(getString(R.string.money_input_error))
            }
        }
    }

    private fun getCurrentMoney() = binding.rechargeMoneyPickView.getMoney()


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or other result code leaves this screen open so the user can try again.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_BUY_BRT -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }
}
