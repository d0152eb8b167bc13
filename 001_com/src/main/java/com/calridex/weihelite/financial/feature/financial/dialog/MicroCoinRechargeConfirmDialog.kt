/*
 * Shows a bottom-sheet confirmation for one of four purchases (micro-coin recharge, balance
 * recharge, pretty ID, VIP card). It fills its texts and buy button from whichever item a builder
 * setter stored, and starts payment through two checkboxes. The buy button asks a view model to
 * create an order, and observers in onViewCreated pass the order number with a type code to
 * onOrderNumber. That method runs the Alipay or a_2 flow chosen by payMethodIndex. Setters must
 * run before the view is created, since onCreateView reads the items only once, and for the a_2
 * flow a query URL is saved and polled in onResume.
 */
package com.calridex.weihelite.financial.feature.financial.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.DialogMicroCoinRechargeConfirmBinding
import com.calridex.weihelite.financial.feature.financial.viewmodel.MicroCoinRechargeViewModel
import com.calridex.weihelite.financial.model.api.brt.BalanceRechargeItem
import com.calridex.weihelite.kt.base.ViewBindingActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.microkernel.model.api.activies.PrettyID
import com.calridex.weihelite.microkernel.model.api.activies.PrettyIDPayParam
import com.calridex.weihelite.microkernel.model.api.activies.VipCard
import com.calridex.weihelite.microkernel.model.api.live.RechargeItem
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.ui.activity.prettyid.PrettyIDViewModel
import com.calridex.weihelite.utils.AliPayUtils
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.viewmodel.VipViewModel
import com.unionpay.a_2
import java.math.BigDecimal

class MicroCoinRechargeConfirmDialog : BottomSheetDialogFragment() {

    private lateinit var binding: DialogMicroCoinRechargeConfirmBinding

    private var rechargeItem: RechargeItem? = null

    private var cashRechargeItem: BalanceRechargeItem? = null

    /**
     * Fee rate for balance recharge, replaced by the second rechargeItem overload; it is shown as
     * a percentage in tvRate.
     */
    private var cashRechargeRate: Double = 0.01

    private var prettyIDItem: PrettyID? = null
    private var vipCard: VipCard? = null

    /**
     * 0 selects Alipay and 1 selects the a_2 flow in onOrderNumber; checkPayType sets it from the
     * first checked box.
     */
    private var payMethodIndex = 0

    private val vm: MicroCoinRechargeViewModel by viewModels()

    /**
     * Scoped to the host activity, so results posted to these view models reach observers outside
     * this dialog.
     */
    private val prettyIdVM: PrettyIDViewModel by activityViewModels()
    private val vipVM: VipViewModel by activityViewModels()
    /**
     * Called only on the micro-coin path, after a payment method is chosen, with that method's
     * index.
     */
    private var onConfirmClick: ((rechargeItem: RechargeItem, payMethod: Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyleOnlyBG)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogMicroCoinRechargeConfirmBinding.inflate(inflater, container, false)
        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }
        // 微币
        if (rechargeItem != null) {
            binding.tvCashAmount.text =
                buildString { append(rechargeItem?.price).append(rechargeItem?.priceUnit) }
            binding.tvMicroCoinAmount.text =
                buildString { append(rechargeItem?.whb).append(rechargeItem?.whbUnit) }
            // If several items were set, each later block overwrites the texts and this click
            // listener, so the last non-null one of micro-coin, balance, pretty ID and VIP wins.
            binding.tvRecharge.setOnClickListener {
                if (checkPayType()) {
                    onConfirmClick?.invoke(rechargeItem!!, payMethodIndex)
                    // The order number comes back through rechargeOrderResult and is paid with
                    // type code "103".
                    vm.rechargeWHB(rechargeItem?.whb.toString())
                }
            }
        }
        // 余额
        if (cashRechargeItem != null) {
            binding.llRate.visibility = View.VISIBLE
            binding.tvCashAmount.text = cashRechargeItem?.moneyDec
            binding.tvMicroCoinAmount.text = "充值到余额"
            // The rate is scaled to a percent: 0.01 times 100 gives 1, which getPrice then
            // formats.
            binding.tvRate.text =
                "${BigDecimal.valueOf(cashRechargeRate).multiply(BigDecimal.valueOf(100)).getPrice()}%(最低¥0.1)"
            val rateMoney =
                cashRechargeItem?.money?.multiply(BigDecimal.valueOf(cashRechargeRate))
            // The fee has a floor of 0.1: a money of 5 at rate 0.01 gives 0.05, so "¥0.1" is
            // shown, while 20 gives 0.2 and shows the computed fee.
            if (rateMoney != null && rateMoney < BigDecimal.valueOf(0.1)) {
                binding.tvRateMoney.text = "¥0.1"
            } else {
                binding.tvRateMoney.text = "¥${rateMoney?.getPrice()}"
            }
            binding.tvRecharge.setOnClickListener {
                if (checkPayType()) {
                    // Throws if money is null; the order comes back through
                    // balanceRechargeOrderResult with type code "100".
                    vm.rechargeBalance(cashRechargeItem?.money!!.getPrice())
                }
            }
        }
        // 靓号
        if (prettyIDItem != null) {
            binding.rlBalance.visibility = View.VISIBLE
            binding.tvCashAmount.text = buildString {
                append(BigDecimal.valueOf(prettyIDItem?.price!!).getPrice())
                append("元")
            }
            binding.tvMicroCoinAmount.text = "靓号服务"
            binding.tvTitle.text = "选择支付方式"
            binding.tvRecharge.text = "立即购买"
            binding.tvRecharge.setOnClickListener {
                // This path skips checkPayType and reads the boxes directly: Alipay creates an
                // order paid with type code "104", while ckPayId opens a password dialog and pays
                // through prettyIdVM with the password passed through encryptPwd3times, with no
                // order number step.
                if (binding.ckAlipayId.isChecked) {
                    vm.createPrettyIDOrder(prettyIDItem?.prettyId!!)
                } else if (binding.ckPayId.isChecked) {
                    PayUtils.openPayPassDialog(activity) { psw ->
                        prettyIdVM.payPrettyID(
                            PrettyIDPayParam(prettyIDItem?.prettyId, EncryptUtil.encryptPwd3times(psw))
                        )
                    }
                }
            }
        }
        // 会员
        if (vipCard != null) {
            binding.tvCashAmount.text = vipCard!!.sellingPrice
            binding.tvMicroCoinAmount.text = "购买会员"
            binding.tvTitle.text = "选择支付方式"
            binding.tvRecharge.text = "确认支付"
            // Only the Alipay box starts a VIP order here; its order number arrives through
            // vipVM.createOrderResult with type code "105".
            binding.tvRecharge.setOnClickListener {
                if (binding.ckAlipayId.isChecked) {
                    vipVM.createVipOrder(vipCard!!.vipCardID.toString())
                }
            }
        }

        // The two boxes act as a radio pair: checking one unchecks the other, and the checked one
        // is disabled so tapping it again cannot uncheck it.
        binding.ckPayId.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                resetCheckBox(binding.ckPayId)
            }
        }
        binding.ckAlipayId.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                resetCheckBox(binding.ckAlipayId)
            }
        }
        return binding.root
    }

    @SuppressLint("FragmentLiveDataObserve")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each order result maps to a fixed type code that onOrderNumber forwards with the order
        // number; observers are bound to the fragment itself, not its view lifecycle.
        vm.rechargeOrderResult.observe(this) {
            doSuccess(it) { result -> onOrderNumber(result.orderNo, "103") }
        }
        vm.balanceRechargeOrderResult.observe(this) {
            doSuccess(it) { result -> onOrderNumber(result.orderNumber, "100") }
        }
        vm.createPrettyIDOrderResult.observe(this) {
            doSuccess(it) { result -> onOrderNumber(result.orderNo, "104") }
        }
        vipVM.createOrderResult.observe(this) {
            doSuccess(it) { result -> onOrderNumber(result.orderNo, "105") }
        }
        vm.payResult.observe(this) { result ->
            if (result != null && result.status == "succeeded") {
                ToastUtils.showToast(getString(R.string.pay_success))
            } else {
                ToastUtils.showToast(getString(R.string.pay_cancel))
            }
            dismissAllowingStateLoss()
        }
    }

    /**
     * 根据订单号发起支付
     */
    private fun onOrderNumber(orderNumber: String, type: String) {
        // Any payMethodIndex other than 0 or 1 does nothing.
        when (payMethodIndex) {
            // 支付宝支付
            0 -> if (!AliPayUtils.checkAliPayInstalled(requireContext())) {
                ToastUtils.showToast("请先安装支付宝APP")
            } else {
                // The host activity must be a ViewBindingActivity or the cast throws; showLoading
                // receives every Resource state emitted.
                vm.getAlipayAppInfo(orderNumber, type).observe(this) {
                    (requireActivity() as ViewBindingActivity<*>).showLoading(it)
                    doSuccess(it) { result ->
                        vm.toAlipayApp(requireActivity(), result.orderStr).observe(this) { pay ->
                            if (type == "104") {
                                prettyIdVM.prettyIDPayResult.postValue(pay)
                            }
                            if (type == "105") {
                                vipVM.createOrderResult.postValue(Resource.success(null))
                                vipVM.vipPayResult.postValue(pay)
                            }
                            if (pay.isSuccess()) {
                                dismissAllowingStateLoss()
                            }
                        }
                    }
                }
            }

            // 云闪付支付
            1 -> if (!a_2.m(requireActivity())) {
                ToastUtils.showToast("请先安装云闪付APP")
            } else {
                vm.unionPay(orderNumber, type).observe(this) {
                    (requireActivity() as ViewBindingActivity<*>).showLoading(it)
                    doSuccess(it) { result ->
                        a_2.r(
                            requireActivity(),
                            null,
                            null,
                            result.pay_info,
                            "00"
                        )
                        // Stored so that onResume, which runs when the fragment comes back to the
                        // foreground after the a_2.r call, can query the result.
                        resultUrl = result.query_url
                    }
                }
            }
        }
    }

    /**
     * Empty means no result query is pending.
     */
    private var resultUrl: String = ""
    override fun onResume() {
        super.onResume()
        // The URL is cleared after one use, so each payment is queried at most once.
        if (resultUrl.isNotEmpty()) {
            vm.getPayResult(resultUrl)
        }
        resultUrl = ""
    }

    /**
     * 检查支付方式
     */
    private fun checkPayType(): Boolean {
        // Boxes are checked in index order, Alipay first; returns false with payMethodIndex
        // unchanged when neither is checked.
        val list = mutableListOf<CheckBox>().apply {
            add(binding.ckAlipayId)
            add(binding.ckPayId)
        }
        var flag = false
        for (index in list.indices) {
            if (list[index].isChecked) {
                flag = true
                payMethodIndex = index
                break
            }
        }
        return flag
    }

    private fun resetCheckBox(checkBox: CheckBox) {
        val list = mutableListOf<CheckBox>().apply {
            add(binding.ckAlipayId)
            add(binding.ckPayId)
        }
        // Unchecking the other box fires its listener with isChecked false, which does nothing, so
        // there is no recursion.
        list.forEach { box ->
            if (box != checkBox) {
                box.isChecked = false
                box.isEnabled = true
            } else {
                box.isEnabled = false
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removes this instance from the manager before showing it; any exception from either
            // step is printed and swallowed, which can leave the dialog unshown.
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builder-style setters return this so they can be chained before show.
     */
    fun setOnConfirmClick(onConfirmClick: (rechargeItem: RechargeItem, payMethod: Int) -> Unit): MicroCoinRechargeConfirmDialog {
        this.onConfirmClick = onConfirmClick
        return this
    }

    fun prettyIDItem(prettyIDItem: PrettyID): MicroCoinRechargeConfirmDialog {
        this.prettyIDItem = prettyIDItem
        return this
    }

    fun vipCard(vipCard: VipCard): MicroCoinRechargeConfirmDialog {
        this.vipCard = vipCard
        return this
    }

    fun rechargeItem(rechargeItem: RechargeItem): MicroCoinRechargeConfirmDialog {
        this.rechargeItem = rechargeItem
        return this
    }

    /**
     * Stores the balance item together with the fee rate used for the displayed fee.
     */
    fun rechargeItem(rechargeItem: BalanceRechargeItem, rate: Double): MicroCoinRechargeConfirmDialog {
        this.cashRechargeItem = rechargeItem
        this.cashRechargeRate = rate
        return this
    }
}
