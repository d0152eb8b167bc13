/*
 * Screen for adding another account to the locally stored account list, by phone plus SMS code or
 * by phone plus password. For the SMS route, the send-code button validates the number and rejects
 * the signed-in user's own phone, then asks loginViewModel whether it is registered. Only a
 * registered number opens the graphic-code dialog, which sends the SMS and starts the countdown.
 * The login button validates the inputs and calls accountManageViewModel, and both result
 * observers feed onAddSuccess. That method writes an AccountDbEntity on a worker thread and
 * returns RESULT_OK only when the account was not already stored.
 */
package com.calridex.weihelite.ui.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import androidx.activity.viewModels
import com.calridex.weihelite.R
import com.calridex.weihelite.common.ThreadManager
import com.calridex.weihelite.databinding.ActivityAddAccountBinding
import com.calridex.weihelite.db.DbManager
import com.calridex.weihelite.db.dao.AccountDao
import com.calridex.weihelite.db.model.AccountDbEntity
import com.calridex.weihelite.kt.base.ViewBindingActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.microkernel.model.MicroUserCacheInfo
import com.calridex.weihelite.microkernel.net.service.MicroUserLoginService
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.microkernel.utils.KeyboardUtils
import com.calridex.weihelite.microkernel.utils.SPManager
import com.calridex.weihelite.microkernel.widget.commentwidget.SimpleTextWatcher
import com.calridex.weihelite.model.AddAccountResult
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.net.HttpClientManagerLogin
import com.calridex.weihelite.ui.dialog.SMSGraphicCodeDialog
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.viewmodel.AccountManageViewModel
import com.calridex.weihelite.viewmodel.LoginViewModel
import com.calridex.weihelite.viewmodel.UserInfoViewModel

/**
 * 添加账号页面
 */
class AddAccountActivity : ViewBindingActivity<ActivityAddAccountBinding>() {

    /**
     * Handles the phone check, the SMS sending and the resend countdown, while
     * accountManageViewModel performs the actual add requests.
     */
    internal val loginViewModel: LoginViewModel by viewModels()
    private val accountManageViewModel by viewModels<AccountManageViewModel>()

    private lateinit var accountDao: AccountDao
    /**
     * Captured when send-code is clicked and reused by the dialog's confirm callback, so the SMS
     * goes to the number that passed the checks even if the field is edited afterwards.
     */
    var phoneStr = ""
    /**
     * Filled in initView and sent with every SMS-code request.
     */
    var appId = ""
    private val userInfoViewModel by viewModels<UserInfoViewModel>()
    /**
     * Assigned by the microUserInfo observer; the send-code handler compares against its phone to
     * stop adding the account already in use.
     */
    lateinit var mUserInfo: MicroUserCacheInfo
    private lateinit var mMicroUserLoginService: MicroUserLoginService

    /**
     * Starts true, so the screen opens in SMS-code mode; each tap on tvLoginByVerifyCode flips it.
     */
    private var isVerifyCodeLogin = true

    /**
     * Checks only emptiness, never format: the phone plus whichever field the current mode needs.
     * For example, in code mode with phone "13812345678" and an empty code it returns false,
     * whatever the password field holds.
     */
    private fun checkLoginBtnEnableState(): Boolean {
        if (TextUtils.isEmpty(binding.etPhone.text)) return false
        if (isVerifyCodeLogin) {
            val etVerifyCode = binding.etVerifyCodeLayout.editText
            if (TextUtils.isEmpty(etVerifyCode?.text)) return false
        } else {
            if (TextUtils.isEmpty(binding.etPassword.text)) return false
        }
        return true
    }

    private fun doAddAccount() {
        val phone = binding.etPhone.text.toString().trim()
        val password = binding.etPassword.text.toString().trim()
        val smsCode = binding.etVerifyCode.text.toString().trim()

        if (TextUtils.isEmpty(phone)) {
            binding.etPhoneLayout.error =
                getString(R.string.seal_login_toast_phone_number_is_null)
            return
        }
        // The pattern demands 11 digits, a leading 1 and a second digit from 3 to 9, so
        // "13812345678" passes and "12812345678" fails. It is enforced only in code mode, so
        // password mode accepts any non-empty username.
        if (isVerifyCodeLogin && !phone.matches(Regex("^1(3|4|5|6|7|8|9)\\d{9}$"))) {
            binding.etPhoneLayout.error =
                getString(R.string.login_phone_number_invalid)
            return
        }

        if (isVerifyCodeLogin) {
            if (TextUtils.isEmpty(smsCode)) {
                binding.etVerifyCodeLayout.error =
                    getString(R.string.seal_login_toast_code_is_null)
                return
            }
            // Disabled before the request; the result observers re-enable it once the Resource is
            // no longer loading.
            binding.btnLogin.isEnabled = false
            accountManageViewModel.addAccountBySmsCode(phone, appId, smsCode)
        } else {
            if (TextUtils.isEmpty(password)) {
                binding.etPasswordLayout.error =
                    getString(R.string.seal_login_toast_password_is_null)
                return
            }
            // The value was already trimmed, so only interior spaces reach this check.
            if (password.contains(" ")) {
                binding.etPasswordLayout.error =
                    getString(R.string.seal_login_toast_password_cannot_contain_spaces)
                return
            }
            binding.btnLogin.isEnabled = false
            login(phone, password)
        }
    }

    private fun login(
        username: String,
        pwd: String
    ) {
        hideInputKeyboard()
        accountManageViewModel.addAccountByPwd(username, pwd)
    }

    /**
     * The body runs only for a successful Resource; for other statuses the observers have already
     * updated the button state.
     */
    private fun onAddSuccess(res: Resource<AddAccountResult>) {
        res.doSuccess { result ->
            val account = AccountDbEntity()
            account.userId = result.userID
            account.nickName = result.nickName
            account.avatarUrl = result.portraitUri
            account.switchKey = result.switchKey
            account.lastLoginAt = System.currentTimeMillis()
            // Written on every successful add, before it is known whether the account is a
            // duplicate.
            SPManager.getInstance(this).encode("show_add_account_hint", false)
            ThreadManager.getInstance().runOnWorkThread {
                // The existing row is read before the insert so the UI can tell a repeat from a
                // new account; the insert runs in both cases.
                val old = accountDao.getAccount(result.userID)
                accountDao.insertAccount(account)

                // Only a new account sets RESULT_OK and closes the screen, while a duplicate shows
                // a toast and leaves the user here.
                runOnUiThread {
                    if (old != null) {
                        // 账号已经在表中
                        ToastUtils.showToast("您已添加了该帐号")
                    } else {
                        setResult(Activity.RESULT_OK)
                        ToastUtils.showToast("添加成功")
                        finish()
                    }
                }
            }
        }
    }

    private fun showLoginByVerifyCode(show: Boolean) {
        binding.etVerifyCodeLayout.visibility = if (show) VISIBLE else GONE
        binding.tvSendCode.visibility = if (show) VISIBLE else GONE
        // INVISIBLE rather than GONE keeps the password field's space in code mode.
        binding.etPasswordLayout.visibility = if (show) INVISIBLE else VISIBLE
        binding.tvLoginByVerifyCode.text = getString(if (show) R.string.login_by_password else R.string.login_by_verify_code)
        binding.etPhoneLayout.hint = if (show) "手机号" else getString(R.string.seal_login_phone_number)
        // Recomputed because switching modes changes which field is required.
        binding.btnLogin.isEnabled = checkLoginBtnEnableState()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.tvLoginByVerifyCode.setOnClickListener {
            isVerifyCodeLogin = !isVerifyCodeLogin
            showLoginByVerifyCode(isVerifyCodeLogin)
        }
        binding.etPhone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                binding.etPhoneLayout.error = null

                // 11 is the length the phone pattern requires, so the keyboard hides once a full
                // number is typed.
                if (s.length == 11) {
                    binding.etPhoneLayout.clearFocus()
                    KeyboardUtils.hideSoftInput(binding.etPhoneLayout)
                }
                binding.btnLogin.isEnabled = checkLoginBtnEnableState()
            }
        })
        binding.etVerifyCodeLayout.editText?.addTextChangedListener(object :
            SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                binding.etVerifyCodeLayout.error = null
                binding.btnLogin.isEnabled = checkLoginBtnEnableState()
            }
        })
        binding.etPasswordLayout.editText?.addTextChangedListener(object :
            SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                binding.etPasswordLayout.error = null
                binding.btnLogin.isEnabled = checkLoginBtnEnableState()
            }
        })
        binding.btnLogin.setOnClickListener {
            doAddAccount()
        }
        binding.tvSendCode.setOnClickListener {
            phoneStr = binding.etPhone.text.toString().trim()
            if (TextUtils.isEmpty(phoneStr)) {
                showToast(R.string.seal_login_toast_phone_number_is_null)
                return@setOnClickListener
            }
            if (!phoneStr.matches(Regex("^1(3|4|5|6|7|8|9)\\d{9}$"))) {
                binding.etPhoneLayout.error =
                    getString(R.string.login_phone_number_invalid)
                return@setOnClickListener
            }
            // Stops the user from adding the account that is currently signed in.
            if (phoneStr == mUserInfo.phone) {
                binding.etPhoneLayout.error = "您正在使用该帐号，请添加其他帐号"
                return@setOnClickListener
            }
            hideInputKeyboard()
            // The answer arrives through checkPhoneResult, which decides whether the graphic-code
            // dialog opens.
            loginViewModel.checkPhoneAvailable(phoneStr)
        }

        binding.ivBack.setOnClickListener {
            finish()
        }

        // Must be set before any SMS request, because the dialog callback reads it.
        appId = EncryptUtil.getAppId()

        // Applies the initial mode so field visibility and the button state match
        // isVerifyCodeLogin from the start.
        showLoginByVerifyCode(isVerifyCodeLogin)
    }

    override fun initViewModel() {
        super.initViewModel()
        // Assigned here, before any add result can arrive, because onAddSuccess uses it on the
        // worker thread.
        accountDao = DbManager.getInstance(this).accountDao
        mMicroUserLoginService =
            HttpClientManagerLogin.getInstance(this)
                .client
                .createService(MicroUserLoginService::class.java)

        // Positive ticks are ignored in password mode, but a zero always resets the button, so it
        // ends enabled even if the user switched modes mid-count.
        loginViewModel.codeCountDown.observe(this) { time ->
            if (!isVerifyCodeLogin && time > 0) {
                return@observe
            }
            if (time > 0) {
                binding.tvSendCode.isEnabled = false
                binding.tvSendCode.text = "${time}s"
            } else {
                binding.tvSendCode.isEnabled = true
                binding.tvSendCode.setText(R.string.seal_login_send_code)
            }
        }

        loginViewModel.sendAddAccountCodeResult.observe(this) { result ->
            when (result.status) {
                Status.LOADING -> {}
                Status.SUCCESS -> {
                    showToast(R.string.seal_login_toast_send_code_success)
                }
                else -> {
                    // Any non-loading, non-success status cancels the countdown so a new code can
                    // be requested immediately.
                    loginViewModel.stopCodeCountDown()
                    showToast(result.message)
                }
            }
        }

        loginViewModel.checkPhoneResult.observe(this) {
            // The flag is true when the number is not registered, and only the false case proceeds
            // to send a code.
            it.doSuccess { phoneNotRegister ->
                if (phoneNotRegister) {
                    ToastUtils.showToast("该手机号尚未注册，请添加其他帐号")
                } else {
                    val smsGraphicCodeDialog =
                        SMSGraphicCodeDialog()
                    smsGraphicCodeDialog.setOnConfirmClickListener { uuid, sgcode ->
                        loginViewModel.sendAddAccountSmsCode(appId, phoneStr, sgcode, uuid)
                        loginViewModel.startCodeCountDown()
                        binding.tvSendCode.isEnabled = false
                        smsGraphicCodeDialog.dismissAllowingStateLoss()
                        val etVerifyCode = binding.etVerifyCode
                        // A zero-delay post runs after the dialog dismissal is processed, so the
                        // focus and keyboard land on the code field.
                        etVerifyCode.postDelayed({
                            binding.etVerifyCode.requestFocus()
                            KeyboardUtils.showSoftInput(binding.etVerifyCode)
                        }, 0)
                    }
                    smsGraphicCodeDialog.show(supportFragmentManager, "smsGraphicCodeDialog")
                }
            }
        }

        userInfoViewModel.microUserInfo.observe(this) {
            it.doSuccess { info ->
                mUserInfo = info
            }
        }

        // Both add paths share the same handling: the button stays disabled while loading, then
        // onAddSuccess acts only on success.
        accountManageViewModel.addAccountByPwdResult.observe(this) {
            binding.btnLogin.isEnabled = !it.isLoading
            onAddSuccess(it)
        }

        accountManageViewModel.addAccountBySmsCodeResult.observe(this) {
            binding.btnLogin.isEnabled = !it.isLoading
            onAddSuccess(it)
        }
    }
}
