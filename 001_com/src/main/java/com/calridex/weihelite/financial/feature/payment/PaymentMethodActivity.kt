/*
 * Shows the merchant's WeChat, Alipay and bank card collection methods, lets the user open each
 * method's setup screen, and lets them switch collection on or off for authenticated methods. Each
 * resume asks the view model to reload merchant info. The observer registered in initViewModel
 * then fills in each row through setAlreadySet and setSwitchButton and rebinds its click listener.
 * A switch click sends the new state through setPaymentStatus and observes the returned result on
 * its own.
 */
package com.calridex.weihelite.financial.feature.payment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.calridex.weihelite.databinding.ActivityPaymentMethodBinding
import com.calridex.weihelite.financial.feature.payment.viewmodel.MerchantCenterViewModel
import com.calridex.weihelite.financial.model.entity.payment.Payment
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.ui.widget.switchbutton.SwitchButton
import com.calridex.weihelite.utils.ToastUtils

/**
 * @desc : 收款方式设置
 */
class PaymentMethodActivity : BaseSettingToolbarActivity<ActivityPaymentMethodBinding>() {
    /**
     * Obtained through viewModels(), so it is scoped to this activity and its observed results are
     * shared by the load in onResume and the switch handlers.
     */
    private val merchantCenterViewModel: MerchantCenterViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("收款方式")
        showDivider()
    }

    override fun initViewModel() {
        super.initViewModel()
        // Registered once with the activity as lifecycle owner; only success results reach
        // doSuccess, so any other result leaves the rows as they were.
        merchantCenterViewModel.merchantInfoResult.observe(this) { merchantInfoResource ->
            merchantInfoResource.doSuccess {
                //微信认证 (pay way 2)
                if (it.wechatName.isNullOrEmpty()) {
                    // An empty or null name counts as "not set up", so the row opens setup for pay
                    // way 2 through the two-argument call, and no text or switch is changed.
                    binding.clWechat.setOnClickListener { PaymentCollectSettingActivity.openPaymentCollectionSetting(this@PaymentMethodActivity, 2) }
                } else {
                    val isAuth = it.isWechat
                    // Only a status of exactly 1 counts as open; any other value leaves the switch
                    // unchecked.
                    val isPaymentOpen = it.wechatStatus == 1
                    val tvSetting = binding.tvWechatSetting
                    val tvName = binding.tvWechatAuthName
                    val tvAccount = binding.tvWechatAuthAccount
                    val tvStatus = binding.tvWechatAuthStatus

                    setAlreadySet(tvSetting, tvName, tvAccount, tvStatus, it.wechatName, it.wechatAccount, isAuth)

                    // This listener is overwritten below when the method is not authenticated,
                    // because a later setOnClickListener replaces the earlier one; only
                    // authenticated rows keep the call with false.
                    binding.clWechat.setOnClickListener { PaymentCollectSettingActivity.openPaymentCollectionSetting(this@PaymentMethodActivity, 2, false) }
                    val sbOpen = binding.sbWechat
                    setSwitchButton(sbOpen, 2, isAuth, isPaymentOpen)
                    if (!isAuth) {
                        binding.clWechat.setOnClickListener { PaymentCollectSettingActivity.openPaymentCollectionSetting(this@PaymentMethodActivity, 2) }
                    }
                }

                //支付宝认证 (pay way 1)
                if (it.alipayName.isNullOrEmpty()) {
                    // Alipay repeats the WeChat steps with pay way 1.
                    binding.clAlipay.setOnClickListener { PaymentCollectSettingActivity.openPaymentCollectionSetting(this@PaymentMethodActivity, 1) }
                } else {
                    val isAuth = it.isAlipay
                    val isPaymentOpen = it.alipayStatus == 1
                    val tvSetting = binding.tvAlipaySetting
                    val tvName = binding.tvAlipayAuthName
                    val tvAccount = binding.tvAlipayAuthAccount
                    val tvStatus = binding.tvAlipayAuthStatus

                    setAlreadySet(tvSetting, tvName, tvAccount, tvStatus, it.alipayName, it.alipayAccount, isAuth)

                    binding.clAlipay.setOnClickListener { PaymentCollectSettingActivity.openPaymentCollectionSetting(this@PaymentMethodActivity, 1, false) }
                    val sbOpen = binding.sbAlipay
                    setSwitchButton(sbOpen, 1, isAuth, isPaymentOpen)
                    if (!isAuth) {
                        binding.clAlipay.setOnClickListener { PaymentCollectSettingActivity.openPaymentCollectionSetting(this@PaymentMethodActivity, 1) }
                    }
                }

                //银行卡认证 (pay way 3)
                if (it.bankCardholder.isNullOrEmpty()) {
                    // Bank card opens a different screen from the other two methods and uses pay
                    // way 3 for its switch.
                    binding.clBankCard.setOnClickListener { BankCardCollectActivity.openBanCardCollect(this@PaymentMethodActivity) }
                } else {
                    val isAuth = it.isBankCard
                    val isPaymentOpen = it.bankCardStatus == 1
                    val tvSetting = binding.tvBankCardSetting
                    val tvName = binding.tvBankCardAuthName
                    val tvAccount = binding.tvBankCardAuthAccount
                    val tvStatus = binding.tvBankCardAuthStatus

                    setAlreadySet(tvSetting, tvName, tvAccount, tvStatus, it.bankCardholder, it.bankCardAccount, isAuth)

                    binding.clBankCard.setOnClickListener { BankCardCollectActivity.openBanCardCollect(this@PaymentMethodActivity, false) }
                    val sbOpen = binding.sbBankCard
                    setSwitchButton(sbOpen, 3, isAuth, isPaymentOpen)
                    if (!isAuth) {
                        binding.clBankCard.setOnClickListener { BankCardCollectActivity.openBanCardCollect(this@PaymentMethodActivity) }
                    }
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume lets the rows show changes made on the setup screens; each new
        // result runs the observer again and replaces the click listeners.
        merchantCenterViewModel.getMerchantInfo()
    }


    /**
     * 已经设置的收款方式处理
     */
    fun setAlreadySet(tvSetting: TextView, tvName: TextView, tvAccount: TextView, tvStatus: TextView, name: String, account: String, isAuth: Boolean) {
        // These views are only ever made visible here; this method does not hide them again.
        tvName.visibility = View.VISIBLE
        tvAccount.visibility = View.VISIBLE
        tvStatus.visibility = View.VISIBLE

        // Clears the setup prompt because the row now shows the saved name and account.
        tvSetting.text = ""
        tvName.text = name
        tvAccount.text = account
        // The status label reads enabled for authenticated methods and not authenticated
        // otherwise, each with its own text colour.
        if (isAuth) {
            tvStatus.text = "启用"
            tvStatus.setTextColor(Color.parseColor("#333333"))
        } else {
            tvStatus.text = "未认证"
            tvStatus.setTextColor(Color.parseColor("#FF6159"))
        }
    }

    /**
     * 设置收款开关状态
     */
    fun setSwitchButton(sbOpen: SwitchButton, @Payment.PayWay payWay: Int, isAuth: Boolean, isPaymentOpen: Boolean) {
        // The switch is shown only for authenticated methods, so an unauthenticated one cannot
        // have its collection status changed here.
        if (isAuth) {
            sbOpen.visibility = View.VISIBLE
            sbOpen.setCheckedImmediately(isPaymentOpen)
            sbOpen.setOnClickListener {
                // Sends the switch's checked state as read when the click is handled. Each click
                // creates and observes a new result, and only a success shows the confirmation
                // toast.
                merchantCenterViewModel.setPaymentStatus(payWay, sbOpen.isChecked).observe(this) {
                    it.doSuccessDataCanNull {
                        ToastUtils.showToast("设置成功")
                    }

                }
            }
        } else {
            sbOpen.visibility = View.GONE
        }
    }
}
