/*
 * Activity for turning a wallet balance into a cash amount: it loads the wallet detail and a unit
 * price, shows a debounced cash estimate while the user types, then submits the amount after a
 * payment-password check. `initViewModel` wires all observers and fires the first two requests.
 * The `currency` field and the button listeners are only set once the wallet detail arrives
 * successfully. Typing schedules `onTextChangeAction`, which asks `takeViewModel` for an estimate
 * shown in `tvTotalRMB`. A successful submission returns `RESULT_OK` to the caller and closes the
 * screen.
 */
package com.calridex.weihelite.financial.feature.financial

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import androidx.activity.viewModels
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityTakeBrtBinding
import com.calridex.weihelite.financial.feature.financial.viewmodel.MyWalletViewModel
import com.calridex.weihelite.financial.feature.financial.viewmodel.TakeViewModel
import com.calridex.weihelite.financial.model.api.wallet.Currency
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.kt.ext.getPx
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.microkernel.widget.common.EditInputMoneyFilter
import com.calridex.weihelite.utils.ToastUtils
import java.math.BigDecimal

class TakeBRTActivity : BaseSettingToolbarActivity<ActivityTakeBrtBinding>() {
    private val myWalletViewModel: MyWalletViewModel by viewModels()
    internal val takeViewModel: TakeViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText(getString(R.string.brt_take_out))
        getRightText()?.text = "变现记录"
        getRightText()?.setTextSize(getPx(14f))
        getRightText()?.setOnClickListener {
            startActivity(Intent(this, BRTOutHistoryActivity::class.java))
        }

        // The one-element array replaces any filters the field already had, so the money filter is
        // the only one applied.
        val arrayFilters = arrayOfNulls<InputFilter>(1)
        arrayFilters[0] = EditInputMoneyFilter(0, 100, 100)
        binding.cetTakeBrtNumber.filters = arrayFilters
        binding.cetTakeBrtNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Debounce: recalculate the estimate one second after the last edit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.cetTakeBrtNumber.removeCallbacks(onTextChangeAction)
                // Removing the pending callback first means typing "1", "5", "0", "0" quickly
                // triggers a single estimate request, for 1500.
                binding.cetTakeBrtNumber.postDelayed(onTextChangeAction, 1000)
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    override fun initViewModel() {
        super.initViewModel()

        // Both button listeners are attached only after the wallet detail succeeds, so taps before
        // then do nothing. Each later success replaces them with ones bound to the newer currency.
        myWalletViewModel.walletDetailResult.observe(this) { resource ->
            resource.doSuccess { currency ->
                binding.tvAll.setOnClickListener {
                    // `toInt` truncates, so a balance of 1234.56 fills in 1234. That value is not
                    // rounded to a multiple of `MIN_TAKE_BRT_AMOUNT`, so confirm may still reject
                    // it.
                    binding.cetTakeBrtNumber.setText("${currency.balance.toInt()}")
                }
                binding.btnComfirm.setOnClickListener {
                    val money = binding.cetTakeBrtNumber.text.toString()
                    if (TextUtils.isEmpty(money)) {
                        ToastUtils.showToast("变现数量不能为空")
                        binding.cetTakeBrtNumber.setShakeAnimation()
                        return@setOnClickListener
                    }
                    try {
                        val amount = BigDecimal(money)
                        // The fraction is dropped before the test. For example, 1500 passes (1500
                        // % 500 = 0), while 1200 and 0 are rejected.
                        if (amount.toLong() <= 0 || amount.toLong() % MIN_TAKE_BRT_AMOUNT != 0L) {
                            ToastUtils.showToast("变现数量必须为${MIN_TAKE_BRT_AMOUNT}的倍数")
                            binding.cetTakeBrtNumber.setShakeAnimation()
                            return@setOnClickListener
                        }
                        // Each submission observes a new LiveData returned by `loveToCNY` with the
                        // entered password.
                        PayUtils.openPayPassDialog(this) { password ->
                            takeViewModel.loveToCNY(amount, password)
                                .observe(this@TakeBRTActivity) { tResource ->
                                    showLoading(tResource)
                                    // A success with null data still counts as a completed
                                    // request.
                                    tResource.doSuccessDataCanNull {
                                        ToastUtils.showToast("变现申请提交成功")
                                        this@TakeBRTActivity.setResult(RESULT_OK)
                                        this@TakeBRTActivity.finish()
                                    }
                                }
                        }
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        ToastUtils.showToast(getString(R.string.money_input_error))
                    }
                }
            }
        }

        // This second observer of the same LiveData keeps the `currency` field in sync and shows
        // the formatted balance.
        myWalletViewModel.walletDetailResult.observe(this) { resource ->
            resource.doSuccess {
                currency = resource.data
                binding.tvAvailableNumber.setText("可用数量" + currency?.balance?.getPrice())
            }
        }

        takeViewModel.takeBRTToCNYPriceResult.observe(this) { resource ->
            resource.doSuccess {
                binding.tvPrice.text = "≈¥${resource.data?.brtToCny}"
            }
        }

        takeViewModel.loveToCNYInfoResult.observe(this) { resource ->
            resource.doSuccess {
                binding.tvTotalRMB.text = resource.data?.desc
            }
            // A failed estimate resets the total to zero rather than leaving a stale value.
            if (resource.isError) {
                binding.tvTotalRMB.setText("≈¥0.00")
            }
        }

        myWalletViewModel.walletDetail("3009")

        // The initial price request uses a zero amount. Its result only fills `tvPrice`.
        takeViewModel.takeBRTToCNYPrice(2, BigDecimal(0))
    }

    var currency: Currency? = null
    /**
     * Runs on the main thread via the view's `postDelayed`. Empty text resets the estimate without
     * sending a request. Text that cannot be parsed is ignored and leaves the previous estimate on
     * screen.
     */
    val onTextChangeAction: Runnable = Runnable {
        val s = binding.cetTakeBrtNumber.text.toString()
        if (TextUtils.isEmpty(s)) {
            binding.tvTotalRMB.setText("≈¥0.00")
            return@Runnable
        }

        try {
            val amount = BigDecimal(s)
            takeViewModel.loveToCNYInfo(amount)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * This amount is enforced only when confirming, not while typing.
         */
        private const val MIN_TAKE_BRT_AMOUNT = 500L
    }
}
