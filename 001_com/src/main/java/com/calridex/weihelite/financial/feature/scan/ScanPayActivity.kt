/*
 * Pays a typed collection code from the balance through a chain of observed results. The pay
 * button checks the inputs and asks for the auth status. Passed auth plus a set pay password leads
 * to the limit check; otherwise the tips sheet opens. A passed limit opens the password dialog,
 * whose answer creates the order. Created and refetched orders both go through show, and a
 * successful cancel refetches the order.
 */
package com.calridex.weihelite.financial.feature.scan

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.calridex.weihelite.databinding.ActivityScanPayBinding
import com.calridex.weihelite.financial.feature.payment.RechargeTipsDialogFragment
import com.calridex.weihelite.financial.model.api.scanpay.ScanPayOrderInfo
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.kt.ext.getPrice2DecimalPlaces
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.utils.ToastUtils
import java.math.BigDecimal

/**
 * 扫码付款: pays a scanned collection code from the balance. No camera runs here, so the scanned code is
 * typed. Real-name authentication and the pay password come first, then the remaining limit, then the order.
 */
class ScanPayActivity : BaseSettingToolbarActivity<ActivityScanPayBinding>() {
    private val viewModel: ScanPayViewModel by viewModels()
    /**
     * Set by show from the latest order; the cancel button and the refetch after a cancel both do
     * nothing while it is null.
     */
    private var orderId: String? = null

    /**
     * The amount is read fresh from the field on every access. Empty or non-numeric text, for
     * example "1.2.3", gives null.
     */
    private val money: BigDecimal? get() = binding.etMoney.text.toString().trim().toBigDecimalOrNull()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("扫码付款")
        binding.btnPay.setOnClickListener {
            when {
                // The code is checked first, then the amount; only with both does the auth request
                // start.
                binding.etCode.text.isNullOrBlank() -> ToastUtils.showToast("请先扫描收款码")
                money == null -> ToastUtils.showToast("请输入付款金额")
                else -> viewModel.getAuthStatus()
            }
        }
        binding.btnCancel.setOnClickListener { orderId?.let { viewModel.cancelScanPay(it, "用户取消") } }
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel.getServerInfoResult.observe(this) { doSuccess(it) { info -> binding.tvServer.text = info.desc } }
        viewModel.authResult.observe(this) { resource ->
            doSuccess(resource) {
                // Both conditions must hold: authStatus 2 and a pay password set locally. If
                // either is missing, the tips sheet opens and shows both steps.
                if (it.authStatus == 2 && viewModel.getSetTradePwd()) viewModel.checkPayLimit(money!!)
                else RechargeTipsDialogFragment().show(supportFragmentManager, "tips")
            }
        }
        viewModel.checkPayLimitResult.observe(this) { resource ->
            doSuccessDataCanNull(resource) {
                // The amount is read once and captured, so the dialog text and the created order
                // use the same value.
                val pay = money!!
                // The typed password reaches createOrder only after EncryptUtil.encryptPwd3times,
                // together with 3001, the amount and the trimmed code.
                PayUtils.openPayPassDialog(this, "扫码付款", "¥" + pay.getPrice2DecimalPlaces(), "余额支付") { pwd ->
                    viewModel.createOrder(pay, 3001, binding.etCode.text.toString().trim(), EncryptUtil.encryptPwd3times(pwd))
                }
            }
        }
        // A new order and a refetched order update the same views through show.
        viewModel.createOrderResult.observe(this) { doSuccess(it) { order -> show(order) } }
        viewModel.getOrderInfoResult.observe(this) { doSuccess(it) { order -> show(order) } }
        // A successful cancel fetches the order again, so the status and the cancel button follow
        // the server.
        viewModel.cancelScanPayResult.observe(this) { resource ->
            doSuccessDataCanNull(resource) { orderId?.let { viewModel.getOrderInfo(it) } }
        }
        // This loads the description shown in tvServer; nothing else waits for it.
        viewModel.getServerInfo()
    }

    private fun show(order: ScanPayOrderInfo) {
        orderId = order.orderId
        binding.tvOrder.text = "¥${order.payMoney.getPrice2DecimalPlaces()} ${order.statusDesc}"
        // Only status 0 keeps the cancel button; for example, a refetch that returns any other
        // status hides it.
        binding.btnCancel.visibility = if (order.status == 0) View.VISIBLE else View.GONE
    }
}
