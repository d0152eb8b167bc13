/*
 * Runs the balance top-up screen, where the user picks an amount and a payment way and then
 * creates a recharge order. initViewModel sets up observers and starts loading the page info, and
 * the page-info observer stores rechargePageInfo and fills the hint text and the amount picker.
 * The recharge button checks the amount and the agreement box, then asks the view model for the
 * auth status. The auth observer opens the confirm dialog through doCreateOrder or shows a tips
 * dialog. realDoCreateOrder asks for the trade password through PayUtils and opens the order
 * detail screen on success.
 */
package com.calridex.weihelite.financial.feature.payment

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityPaymentRechargeBinding
import com.calridex.weihelite.financial.feature.financial.dialog.MicroCoinRechargeConfirmDialog
import com.calridex.weihelite.financial.feature.payment.viewmodel.PaymentRechargeViewModel
import com.calridex.weihelite.financial.model.api.brt.BalanceRechargeItem
import com.calridex.weihelite.financial.model.api.brt.RechargePageInfo
import com.calridex.weihelite.financial.model.entity.payment.Payment
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.kt.ext.hideInput
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.ui.dialog.RechargeInformDialog
import com.calridex.weihelite.utils.ToastUtils
import java.math.BigDecimal

class PaymentRechargeActivity : BaseSettingToolbarActivity<ActivityPaymentRechargeBinding>(),
    View.OnClickListener {
    private val paymentRechargeViewModel: PaymentRechargeViewModel by viewModels()

    /**
     * Stays null until the page-info request succeeds, and the button handler returns early while
     * it is null, because doCreateOrder dereferences it with !!.
     */
    private var rechargePageInfo: RechargePageInfo? = null

    // 1: Alipay, 2: WeChat Pay, 3: bank card
    @Payment.PayWay
    private var currentPayWay = 2

    private val currentMoney: String
        get() = binding.rechargeMoneyPickView.getMoney()


    /**
     * Parses the amount as BigDecimal and shows it formatted in the password dialog, and the
     * entered trade password goes with the current pay way into createRechargeOrder. A string that
     * does not parse reaches the catch and shows the money-input error toast instead.
     */
    private fun realDoCreateOrder(moneyString: String) {
        try {
            val bigDecimal = BigDecimal(moneyString)
            PayUtils.openPayPassDialog(
                this, "充值", "¥" + getPrice(bigDecimal), "充值到余额"
            ) { tradePwd: String ->
                paymentRechargeViewModel.createRechargeOrder(
                    currentPayWay, bigDecimal, tradePwd
                ).observe(this) { resource ->
                    showLoading(resource)
                    // Result code 300 is handled apart from the doSuccess path, and its server
                    // message is shown in RechargeInformDialog.
                    if (resource.code == 300) {
                        RechargeInformDialog.show(
                            this@PaymentRechargeActivity, resource.message
                        )
                    } else {
                        doSuccess(
                            resource
                        ) { t ->
                            PaymentOrderDetailActivity.start(
                                this@PaymentRechargeActivity, t.orderId
                            )
                            ToastUtils.showToast("订单创建成功")
                            // Closes this screen so that back navigation from the order detail
                            // skips the recharge form.
                            finish()
                        }
                    }
                }
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            ToastUtils.showToast(getString(R.string.money_input_error))
        }
    }

    /**
     * Keeps exactly one payment checkbox checked to match currentPayWay, and a value outside 1 to
     * 3 leaves the boxes as they are.
     */
    private fun refreshData() {
        when (currentPayWay) {
            1 -> {
                binding.cbAliPay.isChecked = true
                binding.cbWechatPay.isChecked = false
                binding.cbBankCard.isChecked = false
            }

            2 -> {
                binding.cbAliPay.isChecked = false
                binding.cbWechatPay.isChecked = true
                binding.cbBankCard.isChecked = false
            }

            3 -> {
                binding.cbAliPay.isChecked = false
                binding.cbWechatPay.isChecked = false
                binding.cbBankCard.isChecked = true
            }
        }
    }

    fun doCreateOrder() {
        val rechargeConfirmDialog = MicroCoinRechargeConfirmDialog()
        // A selectPosition inside the preset list uses that preset item. Any other value, for
        // example -1 with 4 items, falls through to a custom item built from the typed amount.
        if (binding.rechargeMoneyPickView.selectPosition >= 0 && binding.rechargeMoneyPickView.selectPosition < rechargePageInfo!!.item.size) {
            val item = rechargePageInfo!!.item[binding.rechargeMoneyPickView.selectPosition]
            rechargeConfirmDialog.rechargeItem(item, rechargePageInfo!!.rate)
                .show(supportFragmentManager, "rechargeConfirm")
        } else {
            val rechargeItem = BalanceRechargeItem().apply {
                // The text amount goes through Double before BigDecimal, and moneyDec becomes the
                // formatted price plus the yuan sign.
                money = BigDecimal.valueOf(currentMoney.toDouble())
                moneyDec = getPrice(money) + "元"
            }
            rechargeConfirmDialog.rechargeItem(rechargeItem, rechargePageInfo!!.rate)
                .show(supportFragmentManager, "rechargeConfirm")

        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("充值")
        // The checkboxes ignore taps so that only the row layouts change the selection through
        // onClick.
        binding.cbWechatPay.isClickable = false
        binding.cbAliPay.isClickable = false
        binding.cbBankCard.isClickable = false
        binding.llAliPay.setOnClickListener(this)
        binding.llWechatPay.setOnClickListener(this)
        binding.llBankCard.setOnClickListener(this)
        binding.btnRecharge.setOnClickListener(this)
        // Applies the default pay way, WeChat (2), to the checkboxes on first display.
        refreshData()
    }

    override fun initViewModel() {
        super.initViewModel()
        paymentRechargeViewModel.authResult.observe(this) { resource ->
            showLoading(resource)
            doSuccess(
                resource
            ) { t ->
                if (t != null && t.authStatus == 2 && paymentRechargeViewModel.getSetTradePwd()) {
                    doCreateOrder()
                } else {
                    val rechargeTipsDialog = RechargeTipsDialogFragment()
                    rechargeTipsDialog.show(supportFragmentManager, "tips")
                }
            }
        }
        paymentRechargeViewModel.rechargePageInfo.observe(this) { resource ->
            showLoading(resource)
            doSuccess(
                resource
            ) { t ->
                rechargePageInfo = t
                // Clears the old text before appending, so repeated successful results do not pile
                // up hints.
                binding.tvDesc.text = ""
                var i = 0
                for (hints in t.hints) {
                    binding.tvDesc.append(hints)
                    // i is compared before it is incremented, so a newline goes between hints but
                    // not after the last one. With 3 hints, newlines follow the first two.
                    if (i++ != t.hints.size - 1) {
                        binding.tvDesc.append("\n")
                    }
                }
                binding.rechargeMoneyPickView.setupData(t.item)
            }
        }
        paymentRechargeViewModel.loadRechargePageInfo()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping the pay way that is already selected does nothing.
            R.id.ll_wechat_pay -> if (currentPayWay != 2) {
                currentPayWay = 2
                refreshData()
            }

            R.id.ll_ali_pay -> if (currentPayWay != 1) {
                currentPayWay = 1
                refreshData()
            }

            R.id.ll_bank_card -> if (currentPayWay != 3) {
                currentPayWay = 3
                refreshData()
            }

            R.id.btn_recharge -> {
                if (rechargePageInfo == null) {
                    return
                }
                val currentMoney = currentMoney
                if (currentMoney.isEmpty()) {
                    ToastUtils.showToast("输入的金额不能为空")
                    return
                } else if (currentMoney.toDouble() % 10 != 0.0) {
                    ToastUtils.showToast("输入的金额应为10的倍数")
                    return
                } else if (!binding.cbAgree.isChecked) {
                    ToastUtils.showToast("请先阅读并勾选充值温馨提示")
                    return
                }
                // The actual order flow goes on asynchronously in the authResult observer that
                // initViewModel registered.
                hideInput(this)
                paymentRechargeViewModel
                    .getAuthStatus()
            }

            else -> {

            }
        }
    }
}
