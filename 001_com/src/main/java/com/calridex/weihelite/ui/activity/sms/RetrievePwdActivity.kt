/*
 * Lets the user set a new login or pay password once an SMS code is in hand, with the mode chosen
 * by the action extra. retrievePwd packs the phone number, app id, SMS code and action into the
 * intent and starts the screen for a result. initData reads these back and sets the minimum
 * length, and initView picks which pair of input fields is live. initViewModel then wires text
 * watchers, the confirm button and result observers to that pair, so it relies on initView having
 * chosen them first. On success the screen returns RESULT_OK and closes.
 */
package com.calridex.weihelite.ui.activity.sms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityRetrievePwdBinding
import com.calridex.weihelite.financial.feature.me.viewmodel.PwdResetViewModel
import com.calridex.weihelite.kt.base.ViewBindingActivity
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.sp.MicroUserCache
import com.calridex.weihelite.microkernel.utils.KeyboardUtils
import com.calridex.weihelite.utils.StatusBarUtils
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.viewmodel.sms.SMSViewModel

/**
 * description ：重置登录密码/支付密码
 */
class RetrievePwdActivity : ViewBindingActivity<ActivityRetrievePwdBinding>() {

    /**
     * Minimum accepted length for both fields: 8 by default, lowered to 6 when action is 3.
     */
    private var minLength = PWD_MIN_LENGTH
    private lateinit var phoneNum: String
    private lateinit var appId: String
    private lateinit var smsCode: String

    private val smsViewModel by viewModels<SMSViewModel>()
    private val pwdResetViewModel by viewModels<PwdResetViewModel>()

    /**
     * Hold whichever pair of password fields is active; every check and the submit read through
     * these rather than through binding directly.
     */
    private var currentEtPwd: TextInputEditText? = null
    private var currentEtRepeatPwd: TextInputEditText? = null

    private var currentEtPwdLayout: TextInputLayout? = null
    private var currentEtRepeatPwdLayout: TextInputLayout? = null

    /**
     * Mode of the screen: 0 and 2 reset the login password through SMSViewModel, and 3 resets the
     * pay password; for any other value the confirm button sends no request.
     */
    var action = 0

    companion object {
        private const val PWD_MIN_LENGTH = 8
        private const val TRADE_PWD_LENGTH = 6
        fun retrievePwd(
            context: Activity,
            phoneNum: String,
            appId: String,
            smsCode: String,
            action: Int
        ) {
            val intent = Intent(context, RetrievePwdActivity::class.java).apply {
                putExtra("phoneNum", phoneNum)
                putExtra("appId", appId)
                putExtra("smsCode", smsCode)
                putExtra("action", action)
            }
            // The action doubles as the request code, so the caller can tell in onActivityResult
            // which reset finished.
            context.startActivityForResult(intent, action)
        }
    }


    override fun initData(savedInstanceState: Bundle?): Boolean {
        // The !! means a launch without these extras throws here; retrievePwd always supplies
        // them.
        phoneNum = intent.getStringExtra("phoneNum")!!
        appId = intent.getStringExtra("appId")!!
        smsCode = intent.getStringExtra("smsCode")!!
        action = intent.getIntExtra("action", 0)
        if (action == 3) {
            minLength = TRADE_PWD_LENGTH
        }
        return super.initData(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        StatusBarUtils.setStatusBarColor(window, ContextCompat.getColor(this, R.color.color_status_bar), true)

        binding.ivBack.clickWithDebounce {
            finish()
        }

        currentEtPwd = binding.etPwd
        currentEtRepeatPwd = binding.etRepeatPwd
        currentEtPwdLayout = binding.etPwdLayout
        currentEtRepeatPwdLayout = binding.etRepeatPwdLayout

        // For the pay password, the trade fields replace the login fields and the login layouts
        // are hidden, so only one pair is visible at a time.
        if (action == 3) {
            binding.tvTitle.text = "修改支付密码"
            binding.tvTips.text = "密码由${TRADE_PWD_LENGTH}位数字组成"

            currentEtPwd = binding.etTradePwd
            currentEtRepeatPwd = binding.etRepeatTradePwd
            currentEtPwdLayout = binding.etTradePwdLayout
            currentEtRepeatPwdLayout = binding.etRepeatTradePwdLayout

            binding.etPwdLayout.visibility = View.GONE
            binding.etRepeatPwdLayout.visibility = View.GONE

            binding.etTradePwdLayout.visibility = View.VISIBLE
            binding.etRepeatTradePwdLayout.visibility = View.VISIBLE
        }

        // Run once so the button starts disabled while both fields are empty.
        checkConfirmEnable()

    }

    override fun initViewModel() {
        super.initViewModel()
        // Shows loading for each emitted state; on success only action 0 and 2 set RESULT_OK and
        // close.
        smsViewModel.resetPwdResult.observe(this) {
            showLoading(it)
            it.doSuccessDataCanNull {
                ToastUtils.showToast("登录密码修改成功")
                if (action == 0) {
                    setResult(RESULT_OK)
                    finish()
                } else if (action == 2) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }

        // Each edit to either field revalidates both, because the repeat field's error depends on
        // the first field's content.
        currentEtPwd?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkTextError()
                checkConfirmEnable()
            }
        })

        currentEtRepeatPwd?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkTextError()
                checkConfirmEnable()
            }
        })

        binding.btnConfirm.setOnClickListener {
            resetPwd(
                currentEtPwd?.editableText.toString(),
                currentEtRepeatPwd?.editableText.toString()
            )
        }

        // A successful pay-password reset also marks the cached user as having a pay password
        // before closing.
        pwdResetViewModel.getResetPayPasswordResult().observe(this, Observer {
            this.showLoading(it)
            it.doSuccessDataCanNull {
                ToastUtils.showToast("修改支付密码成功")
                updatePayPwdSet()
                setResult(RESULT_OK)
                finish()
            }
        })

        // The !! relies on initView having assigned a field before this runs.
        KeyboardUtils.showSoftInput(currentEtPwd!!)
    }

    private fun resetPwd(pwd: String, repeatPwd: String) {
        when (action) {
            0 -> {
                smsViewModel.resetPwdWithoutLogin(phoneNum, appId, smsCode, pwd, repeatPwd)
            }
            2 -> {
                smsViewModel.resetPwdWithoutLogin(phoneNum, appId, smsCode, pwd, repeatPwd)
            }
            3 -> {
                pwdResetViewModel.resetPayPassword(appId, smsCode, pwd, repeatPwd)
            }
        }
    }

    /**
     * 是否启用确认按钮
     */
    private fun checkConfirmEnable() {
        val pwd = currentEtPwd?.editableText.toString()
        val repeatPwd = currentEtRepeatPwd?.editableText.toString()
        // Example with minLength 8: "abcdefgh" in both fields enables the button, while "abcdefg"
        // in either field, or "abcdefgh" against "abcdefgi", disables it.
        if (pwd.isEmpty() || repeatPwd.isEmpty()) {
            binding.btnConfirm.isEnabled = false
        } else {
            if (pwd.length < minLength || repeatPwd.length < minLength) {
                binding.btnConfirm.isEnabled = false
            } else {
                if (!pwd.contentEquals(repeatPwd)) {
                    binding.btnConfirm.isEnabled = false
                } else {
                    binding.btnConfirm.isEnabled = true
                }
            }
        }
    }

    private fun checkTextError() {
        val current = currentEtPwd?.text.toString()
        val errorDes = checkTextCurrent(current, false)
        currentEtPwdLayout?.error = errorDes

        val repeat = currentEtRepeatPwd?.text.toString()
        // An empty repeat field shows no error, so the user is not warned before starting to type
        // in it.
        if (repeat.isEmpty()) {
            currentEtRepeatPwdLayout?.error = null
        } else {
            val errorDesRepeat = checkTextCurrent(repeat, true)
            currentEtRepeatPwdLayout?.error = errorDesRepeat
        }
    }

    /**
     * check current field input
     */
    private fun checkTextCurrent(text: String, isRepeat: Boolean): String? {
        // Checks run in the order empty, too short, mismatch, and return the first message that
        // applies; null clears the layout error. Example with action 3: "12345" gets the too-short
        // message, and "123456" against a first field of "123457" gets the mismatch message.
        if (text.isEmpty()) {
            return "密码不能为空"
        }
        if (text.length < minLength) {
            return "密码小于${minLength}位数"
        }
        if (isRepeat) {
            val current = currentEtPwd?.editableText.toString()
            if (!current.contentEquals(text)) {
                return "确认密码与新密码不一致"
            }
        }
        return null
    }

    fun updatePayPwdSet() {
        val cache = MicroUserCache(this)
        val cacheUser = cache.microUserCache
        // Writes only when the flag is not yet set, which avoids a redundant save.
        if (!cacheUser.isSetPayPwd) {
            cacheUser.isSetPayPwd = true
            cache.saveMicroUserCache(cacheUser)
        }
    }
}
