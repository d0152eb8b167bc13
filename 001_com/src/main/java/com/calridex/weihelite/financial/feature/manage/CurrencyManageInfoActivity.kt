/*
 * One screen serves both kinds, chosen by the "type" extra. The invest flag picks the title,
 * button text, record screen and the view model call. initView sets these and wires confirm, and
 * initViewModel attaches both result observers and calls loadInfo, which reads type and sets
 * minAmount and the labels. Confirm checks the amount against minAmount, asks for the pay
 * password, then calls invest or loan. Both results go through onApplied, which on success clears
 * the input, sets RESULT_OK and reloads the info.
 */
package com.calridex.weihelite.financial.feature.manage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.calridex.weihelite.databinding.ActivityCurrencyManageInfoBinding
import com.calridex.weihelite.financial.feature.manage.viewmodel.CurrencyManageViewModel
import com.calridex.weihelite.financial.model.entity.manage.CurrencyManage
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.ToastUtils
import java.math.BigDecimal

/**
 * 币种管理：存分(活期投资)或借分(活期借款)。The toolbar's right text opens the records of the same kind.
 */
class CurrencyManageInfoActivity : BaseSettingToolbarActivity<ActivityCurrencyManageInfoBinding>() {
    private val currencyManageViewModel by viewModels<CurrencyManageViewModel>()
    /**
     * Taken from the required "type" extra in initView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var type: String
    /**
     * A getter, so it follows type; any type other than TYPE_CURRENCY_INVEST is handled as a loan.
     */
    private val invest get() = type == CurrencyManage.TYPE_CURRENCY_INVEST
    /**
     * Zero until the info loads, so until then any non-negative amount passes the check.
     */
    private var minAmount: BigDecimal = BigDecimal.ZERO

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        type = intent.getStringExtra("type")!!
        val name = if (invest) "存分" else "借分"
        setTitleText(name)
        binding.btnConfirm.text = "确认$name"
        getRightText()?.run {
            text = "${name}记录"
            setOnClickListener {
                startActivity(Intent(this@CurrencyManageInfoActivity,
                    if (invest) InvestHistoryActivity::class.java else LoanHistoryActivity::class.java))
            }
        }
        binding.btnConfirm.setOnClickListener {
            val amount = binding.etAmount.text.toString().toBigDecimalOrNull()
            // With minAmount 100, "50" and "" are rejected and "100" is accepted.
            if (amount == null || amount < minAmount) {
                ToastUtils.showToast(String.format("请输入不少于%s的数量", minAmount.getPrice()))
                return@setOnClickListener
            }
            // The dialog shows the action name and the formatted amount, and its callback receives
            // the password as it.
            PayUtils.openPayPassDialog(this, name, amount.getPrice(), null) {
                if (invest) currencyManageViewModel.invest(it, amount) else currencyManageViewModel.loan(it, amount)
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        // Both results share onApplied; the confirm handler calls only the one that matches
        // invest.
        currencyManageViewModel.investResult.observe(this) { onApplied(it) }
        currencyManageViewModel.loanResult.observe(this) { onApplied(it) }
        loadInfo()
    }

    private fun loadInfo() {
        // getInfo may return null, and then nothing is observed and the labels keep their layout
        // text.
        currencyManageViewModel.getInfo(type)?.observe(this) { resource ->
            resource.doSuccess {
                minAmount = it.minAmount
                binding.tvBalance.text = String.format("%s余额：%s", it.fromCurrencyName, it.balance.getPrice())
                // %% prints a literal percent sign after the formatted rate.
                binding.tvRate.text = String.format("年利率%s%%", it.rate.getPrice())
                binding.tvDesc.text = it.desc
                binding.etAmount.hint = String.format("最少%s", it.minAmount.getPrice())
            }
        }
    }

    /**
     * Passes the state to showLoading, shows the error message, and on success resets the input
     * and refreshes the balance and minimum.
     */
    private fun onApplied(resource: Resource<Void>) {
        showLoading(resource)
        if (resource.isError) ToastUtils.showToast(resource.message)
        resource.doSuccessDataCanNull {
            ToastUtils.showToast(if (invest) "存分成功" else "借分成功")
            binding.etAmount.setText("")
            // The screen stays open after success, so the user can apply again; the caller sees
            // RESULT_OK once it closes.
            setResult(Activity.RESULT_OK)
            loadInfo()
        }
    }

    companion object {
        /** type: CurrencyManage.TYPE_CURRENCY_INVEST or TYPE_CURRENCY_LOAN */
        fun openCurrencyManageInfo(activity: Activity, requestCode: Int, @CurrencyManage.Type type: String) {
            activity.startActivityForResult(Intent(activity, CurrencyManageInfoActivity::class.java).putExtra("type", type), requestCode)
        }
    }
}
