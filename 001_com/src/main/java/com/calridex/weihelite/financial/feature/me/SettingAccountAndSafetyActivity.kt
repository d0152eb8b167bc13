/*
 * Shows the account and safety settings screen, where the user can change their bound phone
 * number, reset the login password, reset the trade password, and bind or unbind WeChat. Server
 * requests go through AccountInfoViewModel, and each result comes back through its observers
 * registered in initViewModel. A phone change runs confirm dialog, pay password dialog, trade
 * password check, then ChangePhoneActivity. A WeChat change runs auth state request, WeChat SDK
 * auth request, auth event from AppViewModel, then bind or unbind. The fields tradePwd, userInfo
 * and wechatBindState carry state between these steps.
 */
package com.calridex.weihelite.financial.feature.me

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.observe

import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivitySettingAccountAndSafetyBinding
import com.calridex.weihelite.financial.feature.me.viewmodel.AccountInfoViewModel
import com.calridex.weihelite.financial.model.api.me.MeUserInfo
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.shortvideo.utils.Utils
import com.calridex.weihelite.ui.activity.sms.InputPhoneNumActivity
import com.calridex.weihelite.ui.dialog.CommonDialog
import com.calridex.weihelite.ui.dialog.CommonVer3Dialog
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.utils.lifecycler.applicationViewModels
import com.calridex.weihelite.viewmodel.AppViewModel
import com.calridex.weihelite.wx.WXManager
import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * 账号与安全
 */
class SettingAccountAndSafetyActivity :
    BaseSettingToolbarActivity<ActivitySettingAccountAndSafetyBinding>(), View.OnClickListener {

    private val accountInfoViewModel by viewModels<AccountInfoViewModel>()
    private val appViewModel by applicationViewModels<AppViewModel>()
    /**
     * Holds the trade password in its encrypted form, set only after the user enters it. Once
     * non-null, it allows navigation to ChangePhoneActivity and makes onResume refetch the user
     * info; nothing here resets it to null.
     */
    var tradePwd: String? = null
    /**
     * Latest user info from meUserInfoResult; its phone is passed on to ChangePhoneActivity and
     * may still be null if that request has not succeeded yet.
     */
    var userInfo: MeUserInfo? = null
    /**
     * Stays false until the server reports the bind state. It decides whether a click asks for
     * unbind confirmation and whether an incoming auth event unbinds or binds.
     */
    var wechatBindState = false
    /**
     * Sets the WeChat row's label and text colour from wechatBindState; each place that changes
     * the flag calls this right after.
     */
    fun updateWechatBindState() {
        if (wechatBindState) {
            binding.sivBindWechat.value = "已绑定"
            binding.sivBindWechat.valueView.setTextColor(Color.parseColor("#FF999999"))
        } else {
            binding.sivBindWechat.value = "去绑定"
            binding.sivBindWechat.valueView.setTextColor(Color.parseColor("#FF037AFF"))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText(resources.getString(R.string.seal_mine_set_account_account_and_safety))
        binding.sivBindPhoneNumber.setOnClickListener(this)
        binding.sivResetPassword.setOnClickListener(this)
        binding.sivResetTradePassword.setOnClickListener(this)
        binding.sivBindWechat.setOnClickListener(this)
    }

    override fun initViewModel() {
        super.initViewModel()
        // On success, caches the user info and shows the phone through Utils.getDisplayPhoneNumber
        // rather than the raw number.
        accountInfoViewModel.meUserInfoResult.observe(this) {
            doSuccess(it) { userInfoModel ->
                userInfo = it.data
                binding.sivBindPhoneNumber.value = Utils.getDisplayPhoneNumber(userInfoModel.phone)
            }
        }
        accountInfoViewModel.checkTradePwdResult.observe(this) {
            doSuccess(it) {
                // The check only succeeds after a password was entered, so tradePwd is normally
                // set; the guard keeps null from reaching ChangePhoneActivity.
                if (tradePwd != null) {
                    ChangePhoneActivity.start(this, tradePwd, userInfo?.phone)
                }
            }
        }
        accountInfoViewModel.wechatBindSateResult.observe(this) {
            doSuccess(it) {
                // Reads the boolean "state" member of the result as the current bind status.
                wechatBindState = it.get("state").asBoolean
                updateWechatBindState()
            }
        }
        accountInfoViewModel.bindWechatResult.observe(this) { resource ->
            showLoading(resource)
            doSuccessDataCanNull(resource) {
                ToastUtils.showToast(resource.message)
                // Marks the account as bound locally without refetching the bind state from the
                // server.
                wechatBindState = true
                updateWechatBindState()
            }
        }
        accountInfoViewModel.relieveWechatResult.observe(this) { resource ->
            showLoading(resource)
            doSuccessDataCanNull(resource) {
                ToastUtils.showToast(resource.message)
                wechatBindState = false
                updateWechatBindState()
            }
        }
        accountInfoViewModel.wechatAuthResult.observe(this) {
            showLoading(it)
            doSuccess(it) {
                // The server-issued state string is put unchanged into the WeChat auth request, so
                // it returns with the auth event and is handed to bind or unbind.
                val strState = it.get("state").asString
                val wxApi = WXManager.getInstance().wxapi
                // Without the WeChat app no request is sent, so no auth event follows and the bind
                // state stays as it was.
                if (!wxApi.isWXAppInstalled) {
                    ToastUtils.showToast("您手机尚未安装微信，请安装后再登录")
                    return@doSuccess
                }
                val tempAuthReq = SendAuth.Req()
                tempAuthReq.scope = "snsapi_userinfo"
                tempAuthReq.state = strState
                wxApi.sendReq(tempAuthReq)
            }
        }

        // The WeChat auth result arrives through the application-scoped AppViewModel. The same
        // auth flow serves both actions, and the current flag picks between unbinding and binding.
        appViewModel.wechatAuthEvent.observe(this) {
            if (wechatBindState) {
                accountInfoViewModel.relieveWechat(it.code, it.state)
            } else {
                accountInfoViewModel.bindWechatWithoutLogin(it.code, it.state)
            }
        }

        // Both initial loads are requested only after every observer above is registered.
        accountInfoViewModel.getMeUserInfo()
        accountInfoViewModel.getWechatBindState()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.siv_bind_phone_number -> {
                CommonDialog.Builder()
                    .setContentMessage("是否更改绑定手机号？").setDialogButtonClickListener(object :
                        CommonDialog.OnDialogButtonClickListener {
                        override fun onPositiveClick(v: View, bundle: Bundle?) {
                            // Nothing happens when the dialog's callback value is null. Otherwise
                            // the password is encrypted with EncryptUtil.encryptPwd3times, and
                            // only that form is stored and sent for checking.
                            PayUtils.openPayPassDialog(this@SettingAccountAndSafetyActivity) {
                                it?.let {
                                    tradePwd = EncryptUtil.encryptPwd3times(it)
                                    accountInfoViewModel.checkTradePwd(tradePwd)
                                }
                            }
                        }

                        override fun onNegativeClick(v: View, bundle: Bundle?) {
                        }
                    }).build().show(supportFragmentManager, "ChangePhoneDialog")
            }
            R.id.siv_reset_password -> {
                startActivity(Intent(this, ChangePasswordActivity::class.java))
            }
            R.id.siv_reset_trade_password -> {
                InputPhoneNumActivity.openPhoneNum(this, 3)
            }
            R.id.siv_bind_wechat -> {
                // A bound account gets a confirmation dialog first. Both branches only request the
                // auth state, and the later auth event decides between unbinding and binding.
                if (wechatBindState) {
                    CommonVer3Dialog.Builder()
                        .setContentMessage("是否要解除绑定的微信？").setDialogButtonClickListener(object :
                            CommonVer3Dialog.OnDialogButtonClickListener {
                            override fun onPositiveClick(v: View?, bundle: Bundle?) {
                                accountInfoViewModel.getWechatAuth()
                            }

                            override fun onNegativeClick(v: View?, bundle: Bundle?) {
                            }
                        }).build().show(supportFragmentManager, "delete dialog")
                } else {
                    accountInfoViewModel.getWechatAuth()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the shown phone number when returning, for example from ChangePhoneActivity.
        // It is skipped until a trade password has been entered, and after that it runs on every
        // resume.
        if (tradePwd != null) {
            accountInfoViewModel.getMeUserInfo()
        }
    }
}
