/*
 * Toolbar screen for taking out integral. initView sets the title, adds a record link on the right
 * text and wires the confirm button. initViewModel observes the wallet detail for "3002" and
 * requests it to show the available quantity. Confirm checks the address and amount, asks for the
 * pay password, then observes takeIntegral's LiveData for loading, error and success.
 */
package com.calridex.weihelite.financial.feature.financial

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.calridex.weihelite.databinding.ActivityTakeIntegralBinding
import com.calridex.weihelite.financial.feature.financial.viewmodel.MyWalletViewModel
import com.calridex.weihelite.financial.feature.financial.viewmodel.TakeViewModel
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.utils.ToastUtils

/** 积分提分: integral ("3002") taken out to a link address after the pay password; "提分记录" shows the requests. */
class TakeIntegralActivity : BaseSettingToolbarActivity<ActivityTakeIntegralBinding>() {
    private val myWalletViewModel: MyWalletViewModel by viewModels()
    private val takeViewModel: TakeViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("积分提分")
        // getRightText may return null, and then no record link is shown.
        getRightText()?.text = "提分记录"
        getRightText()?.setOnClickListener {
            startActivity(Intent(this, IntegralOutHistoryActivity::class.java))
        }
        binding.btnConfirm.setOnClickListener {
            val linkAddress = binding.etLinkAddress.text.toString().trim()
            // Text that is empty or malformed, such as "1.2.3", parses to null; zero and negative
            // amounts are rejected below.
            val amount = binding.etTakeNumber.text.toString().toBigDecimalOrNull()
            // The address is checked first, so an empty address is reported even when the amount
            // is also wrong.
            if (linkAddress.isEmpty()) {
                ToastUtils.showToast("提分地址不能为空")
                return@setOnClickListener
            }
            if (amount == null || amount.signum() <= 0) {
                ToastUtils.showToast("提分数量不正确")
                return@setOnClickListener
            }
            PayUtils.openPayPassDialog(this) { password ->
                takeViewModel.takeIntegral(linkAddress, amount, binding.etRemark.text.toString(), password)
                    .observe(this) { resource ->
                        showLoading(resource)
                        // Every resource state goes to showLoading; errors show their message and
                        // the screen stays open for another try.
                        if (resource.isError) ToastUtils.showToast(resource.message)
                        resource.doSuccessDataCanNull {
                            ToastUtils.showToast("提分申请提交成功")
                            // Success ends the screen with RESULT_OK, so the available quantity is
                            // never reloaded here.
                            setResult(RESULT_OK)
                            finish()
                        }
                    }
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        myWalletViewModel.walletDetailResult.observe(this) { resource ->
            resource.doSuccess { binding.tvAvailableNumber.text = "可用数量" + it.balance.getPrice() }
        }
        // Requested after the observer is attached; the "3002" wallet gives the available
        // quantity.
        myWalletViewModel.walletDetail("3002")
    }
}
