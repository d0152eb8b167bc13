/*
 * Repays one loan. The loanId and amount arrive as extras from openLoanRepay, and the amount is
 * shown on screen. On confirm, the payment dialog collects input and submits loanRepay with the
 * value it supplies. On success the screen sets RESULT_OK and finishes, which the list screen uses
 * as its signal to refresh.
 */
package com.calridex.weihelite.financial.feature.manage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.calridex.weihelite.databinding.ActivityLoanRepayBinding
import com.calridex.weihelite.financial.feature.manage.viewmodel.LoanViewModel
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.utils.ToastUtils

/**
 * 还分
 */
class LoanRepayActivity : BaseSettingToolbarActivity<ActivityLoanRepayBinding>() {
    /**
     * Both are lateinit and assigned in initData before the views read them; reading either one
     * earlier throws.
     */
    private lateinit var loanId: String
    private lateinit var amount: String

    private val loanViewModel by viewModels<LoanViewModel>()

    override fun initData(savedInstanceState: Bundle?): Boolean {
        // !! throws if an extra is missing; openLoanRepay always puts both.
        loanId = intent.getStringExtra("loanId")!!
        amount = intent.getStringExtra("amount")!!
        return super.initData(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("还分")
        binding.tvRepayAmount.text = amount
        binding.sivRepay.value = amount
    }

    override fun initViewModel() {
        super.initViewModel()
        // Each completed dialog calls loanRepay again and observes the LiveData it returns, so
        // every confirmation starts its own request and observer.
        binding.btnRepayConfirm.setOnClickListener {
            PayUtils.openPayPassDialog(this, "微核积分支付", amount, null) {
                loanViewModel.loanRepay(it, loanId).observe(this) { resource ->
                    showLoading(resource)
                    resource.doSuccessDataCanNull {
                        ToastUtils.showToast("还分成功")
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The result comes back to the caller's onActivityResult with the requestCode passed here.
         */
        fun openLoanRepay(activity: Activity, requestCode: Int, loanId: String, amount: String) {
            val intent = Intent(activity, LoanRepayActivity::class.java)
                .apply {
                    putExtra("loanId", loanId)
                    putExtra("amount", amount)
                }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
