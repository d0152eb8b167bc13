/*
 * Sends an SMS code to a phone number, collects the code the user types and then acts on it
 * according to an integer action taken from the launching intent: it verifies the code for a
 * password reset, change or set, logs in with it, or goes on to WeChat binding. Callers start it
 * through the companion helper with startActivityForResult, using the action as the request code.
 * initData reads the extras. initViewModel registers observers on several view models and sends
 * the first code at once. A completed input is routed to the request for that action, and success
 * goes back to the caller through setResult.
 */
package com.calridex.weihelite.ui.activity.sms

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityRetrievePwdInputSmscodeBinding
import com.calridex.weihelite.kt.base.ViewBindingActivity
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.kt.ext.getPx
import com.calridex.weihelite.microkernel.model.api.login.MicroLoginUserInfo
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.microkernel.utils.KeyboardUtils
import com.calridex.weihelite.microkernel.utils.SPManager
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.ui.dialog.CommonDialog
import com.calridex.weihelite.ui.dialog.SMSGraphicCodeDialog
import com.calridex.weihelite.ui.dialog.SMSTipsDialog
import com.calridex.weihelite.ui.widget.yboxsverify.IVCodeBack
import com.calridex.weihelite.utils.StatusBarUtils
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.utils.lifecycler.applicationViewModels
import com.calridex.weihelite.viewmodel.AppViewModel
import com.calridex.weihelite.viewmodel.LoginViewModel
import com.calridex.weihelite.viewmodel.UserInfoViewModel
import com.calridex.weihelite.viewmodel.sms.SMSViewModel
import com.calridex.weihelite.wx.WXManager
import com.tencent.mm.opensdk.modelmsg.SendAuth

class InputSMSCodeActivity : ViewBindingActivity<ActivityRetrievePwdInputSmscodeBinding>(){

    companion object {
        /**
         * Despite its name this only launches the activity; the code itself is sent by sendSMS
         * during initViewModel. action is both an extra and the request code, and appId defaults
         * to empty, which initData replaces with EncryptUtil.getAppId().
         */
        fun sendSMSCode(
            context: Activity,
            phoneNum: String,
            imgCode: String,
            cid: String?,
            action: Int,
            appId: String = ""
        ) {
            val intent = Intent(context, InputSMSCodeActivity::class.java)
            intent.putExtra("phoneNum", phoneNum)
            intent.putExtra("imgCode", imgCode)
            intent.putExtra("cid", cid)
            intent.putExtra("appId", appId)
            intent.putExtra("action", action)
            context.startActivityForResult(intent, action)
        }
    }

    val smsViewModel: SMSViewModel by viewModels()
    private val loginViewModel: LoginViewModel by viewModels()
    private val userInfoViewModel: UserInfoViewModel by viewModels()
    private val appViewModel: AppViewModel by applicationViewModels()

    private lateinit var appId: String
    private lateinit var phoneNum: String
    //图形验证码
    lateinit var imgCode: String
    /**
     * A null cid means no graphic captcha has been completed; sendSMS then shows a toast and sends
     * nothing.
     */
    internal var cid: String? = null
    //短信验证码
    private var smsCode: String? = null

    // 1 登录 0 找回密码  2 修改密码  3 设置密码 4 绑定微信
    private var action = 0
    /**
     * Kept as a field so the send-result observer can dismiss it on success or refresh its image
     * on error.
     */
    internal var dialog: SMSGraphicCodeDialog? = null

    /**
     * Stays null until the first successful user-info result arrives; it becomes an empty string
     * when that result has no chatId.
     */
    private var lastLoginChatId: String? = null
    private var isSameUser = false

    override fun initData(savedInstanceState: Bundle?): Boolean {
        // The !! here throws if the extras are missing; sendSMSCode always puts phoneNum, imgCode
        // and appId, while cid may legitimately be null.
        phoneNum = intent.getStringExtra("phoneNum")!!
        imgCode = intent.getStringExtra("imgCode")!!
        cid = intent.getStringExtra("cid")
        action = intent.getIntExtra("action", 0)
        appId =intent.getStringExtra("appId")!!
        if (appId.isEmpty()) {
            appId = EncryptUtil.getAppId()
        }
        return super.initData(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        StatusBarUtils.setStatusBarColor(window, ContextCompat.getColor(this, R.color.color_status_bar), true)
        binding.ivBack.clickWithDebounce {
            finish()
        }
        binding.tvRightText?.apply {
            text = "没收到验证码？"
            textSize = getPx(14f)
            setTextColor(Color.parseColor("#41b49d"))
        }
        binding.tvRightText?.setOnClickListener {
            val dialog = SMSTipsDialog()
            //点击弹框
            KeyboardUtils.hideSoftInputByToggle(this)
            dialog.show(supportFragmentManager, "smsTipsDialog")
        }

        // Resending always goes through a fresh graphic captcha dialog, whose confirm callback
        // replaces cid and imgCode before calling sendSMS again.
        binding.btnResendSmsCode.setOnClickListener {
            dialog = SMSGraphicCodeDialog()
            dialog!!.setOnConfirmClickListener { graphicCid, graphicCode ->
                KeyboardUtils.hideSoftInputByToggle(this)
                cid = graphicCid
                imgCode = graphicCode
                sendSMS()
            }
            dialog!!.show(supportFragmentManager, "SMSGraphicCodeDialog")
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        // A positive value means seconds remaining, for example 59 gives "59s后重新发送" with the
        // button disabled; zero or below re-enables it.
        smsViewModel.codeCountDown.observe(this) {
            if (it > 0) {
                binding.btnResendSmsCode.isEnabled = false
                binding.btnResendSmsCode.text = it.toString() + "s后重新发送"
            } else {
                binding.btnResendSmsCode.isEnabled = true
                binding.btnResendSmsCode.text = "获取短信验证码"
            }
        }
        smsViewModel.sendSMSCodeResult.observe(this) {
            // The button is disabled only while the request is loading; on success the countdown
            // observer disables it again.
            binding.btnResendSmsCode.isEnabled = !it.isLoading()
            it.doSuccessDataCanNull {
                ToastUtils.showToast("验证码已发送")
                binding.tvSubTitle.text =
                    "我们已给手机号码 ${phoneNum} 发送了验证码"
                smsViewModel.startCodeCountDown()
                dialog?.dismissAllowingStateLoss()
                dialog = null
            }
            // On failure the countdown is stopped so the button becomes usable at once, and the
            // open dialog shows a new graphic code for the retry.
            if (it.isError()) {
                smsViewModel.stopCodeCountDown()//只有失败的时候才tm允许重试
                dialog?.refreshGraphicCode()
            }
            // After any finished send, success or failure, the keyboard is raised on the code
            // input with a 100 ms delay.
            if (!it.isLoading()) {
                binding.ybvInputSmsCode.editText.postDelayed({
                    KeyboardUtils.showSoftInput(binding.ybvInputSmsCode.editText)
                }, 100)
            }
        }
        smsViewModel.verifySMSCodeResult.observe(this) { resources ->
            showLoading(resources)
            resources.doSuccessDataCanNull {
                // The success payload is a JSON element read as a boolean; it!! throws if success
                // carries no data. A false result shows the server message, or a default text when
                // that message is empty.
                if (it!!.asBoolean) { //验证码验证成功
                    onSMSVerifySuccess()
                } else {
                    if(resources.message.isNullOrEmpty()){
                        ToastUtils.showToast("短信验证码错误")
                    }else{
                        ToastUtils.showToast(resources.message)
                    }
                }
            }
        }

        // The first send uses imgCode and cid from the intent, so a launch without a cid only
        // shows the captcha toast.
        sendSMS()
        //输入完验证码直接提交
        binding.ybvInputSmsCode.setInputCallback(object : IVCodeBack {
            override fun inputComplete(contentComplete: String?) {
                smsCode = contentComplete
                onSMSCodeInputComplete()
            }

            override fun inputing(contentInputing: String?, index: Int) {

            }
        })

        //获取上一个登陆用户ChatID
        userInfoViewModel.microUserInfo.observe(this){
            // Only the first successful result is kept, because lastLoginChatId is non-null
            // afterwards; later refreshes, such as the one requested after login, do not overwrite
            // it.
            if(it.isSuccess() && lastLoginChatId == null){
                if(it.data!=null && it.data!!.chatId != null){
                    lastLoginChatId = it.data!!.chatId
                }else{
                    lastLoginChatId = ""
                }
            }
        }

        loginViewModel.loginResult.observe(this){
            when(it.status){
                Status.SUCCESS ->{

                    dismissLoadingDialog {
                        showToast(R.string.seal_login_toast_success)
                        val userInfo = it.data as MicroLoginUserInfo
                        //重新登录,则清空登出时间弹框
                        SPManager.getInstance(this).encode("show_logoff_dialog_time",-1)

                        // TextUtils.equals treats two nulls as equal; an empty stored chatId
                        // against a non-empty new chatid counts as a different user.
                        isSameUser = TextUtils.equals(lastLoginChatId,userInfo.chatid)
                        // 获取指定用户登录信息
                        userInfoViewModel.updateMyMicroUserInfo()
                        // Inviter setup is requested only for a different user who has no inviter
                        // and whose isHint is set; password setup only when no login password
                        // exists.
                        checkUserInfoIsFull(!isSameUser && !userInfo.isSetInviter() && userInfo.isHint, !userInfo.isSetLoginPwd)
                    }
                }
                Status.LOADING -> {
                    showLoadingDialog(R.string.seal_loading_dialog_logining)
                }
                else -> {
                    // Any status other than success or loading shows a confirm-only dialog with
                    // the server message; both button listeners are empty.
                    dismissLoadingDialog {
                        CommonDialog.Builder()
                            .setContentMessage(it.message)
                            .setIsOnlyConfirm(true)
                            .setDialogButtonClickListener(object :
                                CommonDialog.OnDialogButtonClickListener {
                                override fun onPositiveClick(v: View, bundle: Bundle) {

                                }

                                override fun onNegativeClick(v: View, bundle: Bundle) {

                                }
                            })
                            .build().show(supportFragmentManager, null)
                    }
                }
            }
        }

        // For action 4, completing the SMS input requests WeChat auth, and the returned state is
        // sent to WeChat in an auth request. The app-level auth event then supplies the code used
        // to bind or register together with phoneNum, appId and smsCode. These observers exist
        // only for this action.
        if (action == 4) { // 验证短信验证码成功了后就开始验证微信，弹起APP
            //微信授权事件通知
            appViewModel.wechatAuthEvent.observe(this) { resp ->
                val code = resp.code
                val state = resp.state
                //微信授权成功
                loginViewModel.bindOrRegisterWithWechat(code, state, phoneNum,appId,smsCode)
            }
            //跳转微信授权
            loginViewModel.wechatAuthResult.observe(this) { resource ->
                if (resource.isSuccess()) {
                    val json = resource.data!!
                    val state = json["state"].asString
                    val iwxapi = WXManager.getInstance().wxapi

                    // return@observe leaves just this lambda, so no auth request is sent when
                    // WeChat is missing.
                    if (!iwxapi.isWXAppInstalled) {
                        ToastUtils.showToast("您手机尚未安装微信，请安装后再登录")
                        return@observe
                    }

                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = state
                    iwxapi.sendReq(req)
                }
                if (resource.isError()) {
                    ToastUtils.showToast(resource.message)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result from a child started with the same request code as action is passed on to
        // this activity's caller, and this screen closes.
        if (requestCode == action && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Actions 0, 2 and 3 verify the code through smsViewModel, while action 1 logs in with it
     * directly. Action 4 does not verify the code here; it goes along with the later bind request.
     * Any other action does nothing.
     */
    private fun onSMSCodeInputComplete() {
        when (action) {
            0 ->        //验证验证码
                smsViewModel.verifyResetPwdCode(phoneNum, appId, smsCode!!)
            1 ->  //登录
                loginViewModel.loginByVerifyCode(phoneNum, appId,smsCode)
            2 -> smsViewModel.verifySMSCode(phoneNum, appId,smsCode!!, 102) // 验证是否是本用户的手机号
            3 -> smsViewModel.verifySMSCode(phoneNum, appId,smsCode!!, 103) // 验证是否是本用户的手机号
            4 -> loginViewModel.getWechatAuth()
        }
    }

    /**
     * Called when verifySMSCodeResult reports true; only actions 0, 2 and 3 continue to
     * RetrievePwdActivity, whose OK result comes back through onActivityResult.
     */
    internal fun onSMSVerifySuccess() {
        when (action) {
            0 -> RetrievePwdActivity.retrievePwd(this, phoneNum,appId, smsCode!!, action)
            2 -> RetrievePwdActivity.retrievePwd(this, phoneNum,appId, smsCode!!, action)
            3 -> RetrievePwdActivity.retrievePwd(this, phoneNum,appId, smsCode!!, action)
        }
    }

    /**
     * Existing observers are removed first so repeated logins do not stack callbacks that each
     * call setResult and finish. The result intent carries isFull, goSetPwd, goSetInviter and
     * userInfo.
     */
    private fun checkUserInfoIsFull(goSetInviter: Boolean, goSetPwd: Boolean) {
        userInfoViewModel.checkUserInfo.removeObservers(this)
        userInfoViewModel.checkUserInfo.observe(this, Observer {
            if (it.isLoading()) {
                showLoadingDialog("")
            } else if (it.isSuccess()) {
                dismissLoadingDialog()
                val intent = Intent()
                intent.putExtra("isFull", it.data!!.isFull)
                intent.putExtra("goSetPwd", goSetPwd)
                intent.putExtra("goSetInviter", goSetInviter)
                intent.putExtra("userInfo", it.data!!.userInfo)
                setResult(RESULT_OK, intent)
                KeyboardUtils.hideSoftInputByToggle(this)
                finish()
            } else if (it.isError()) {
                dismissLoadingDialog()
                showToast(it.message)
            }
        })
        userInfoViewModel.checkUserInfo()
    }

    /**
     * The cid check comes before the switch so that no action sends without a completed graphic
     * captcha; an action outside 0 to 4 sends nothing.
     */
    internal fun sendSMS() {
        if (cid == null) {
            ToastUtils.showToast("请先完成图形验证码")
            return
        }
        when (action) {
            0 -> smsViewModel.findPwdSendSMSCode(phoneNum, appId,imgCode, cid!!)
            1 -> smsViewModel.loginSendSMSCode(phoneNum, appId,imgCode, cid!!)
            2 -> smsViewModel.sendSMSCode(phoneNum, appId,imgCode, cid!!, 102) // 验证是否是本用户的手机号
            3 -> smsViewModel.sendSMSCode(phoneNum, appId,imgCode, cid!!, 103) // 验证是否是本用户的手机号
            4 -> smsViewModel.sendBindWechatSMSCode(phoneNum, appId,imgCode, cid!!)
        }
    }
}
