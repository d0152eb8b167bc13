/*
 * Collects a phone number, checks it with the login view model, and after a picture captcha hands
 * off to InputSMSCodeActivity to send an SMS code. The int extra "action" selects the mode: 0 lets
 * the user type a number, any other value fills in the cached phone number masked and locks the
 * field, and 3 also retitles the screen. The confirm button is enabled only while the field holds
 * exactly 11 characters, and clicking it starts the check whose LiveData result drives the dialog.
 * When a screen started with action as its request code returns RESULT_OK, this one passes
 * RESULT_OK back and closes.
 */
package com.calridex.weihelite.ui.activity.sms

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityRetrievePasswordInputPhoneNumBinding
import com.calridex.weihelite.kt.base.ViewBindingActivity
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.microkernel.sp.MicroUserCache
import com.calridex.weihelite.microkernel.utils.KeyboardUtils
import com.calridex.weihelite.ui.dialog.SMSGraphicCodeDialog
import com.calridex.weihelite.utils.StatusBarUtils
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.viewmodel.LoginViewModel

class InputPhoneNumActivity : ViewBindingActivity<ActivityRetrievePasswordInputPhoneNumBinding>() {

    companion object {
        /**
         * From an Activity, action doubles as the request code, so onActivityResult below can
         * match the reply; Kotlin picks this overload over the Context one for any Activity
         * argument.
         */
        fun openPhoneNum(context: Activity, action: Int = 0) {
            val intent = Intent(context, InputPhoneNumActivity::class.java)
            intent.putExtra("action", action)
            context.startActivityForResult(intent, action)
        }

        /**
         * Started without a result, so nothing is forwarded back to the caller when the flow
         * completes.
         */
        fun openPhoneNum(context: Context, action: Int = 0) {
            val intent = Intent(context, InputPhoneNumActivity::class.java)
            intent.putExtra("action", action)
            context.startActivity(intent)
        }
    }

    private var action: Int = 0

    private var phoneNumber: String? = null

    private val loginViewModel: LoginViewModel by viewModels()

    override fun initData(savedInstanceState: Bundle?): Boolean {
        action = intent.getIntExtra("action", 0)
        return super.initData(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        StatusBarUtils.setStatusBarColor(window, ContextCompat.getColor(this, R.color.color_status_bar), true)

        binding.ivBack.clickWithDebounce { finish() }
        if (action == 3) binding.tvTitle.text = "修改支付密码"

        binding.btnConfirm.isEnabled = false
        binding.etPhoneNumber.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // For a null Editable the string is "null", so the button stays disabled; for
                // example 10 digits leave it disabled, while 11 hide the keyboard and enable it.
                if (s?.length.toString() == "11") {
                    binding.etPhoneNumber.error = null
                    binding.etPhoneNumber.clearFocus()
                    val imm: InputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(binding.etPhoneNumber.windowToken, 0)
                    binding.btnConfirm.isEnabled = true
                } else binding.btnConfirm.isEnabled = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        })

        loginViewModel.checkPhoneResult.observe(this) {
            showLoading(it)
            // A true result means the number is not registered and only shows a toast; false opens
            // the captcha dialog.
            it.doSuccess { checkPhoneResult ->
                if (checkPhoneResult) ToastUtils.showToast("该手机号未注册微核")
                else {
                    val dialog = SMSGraphicCodeDialog()
                    // For action 0 the number is re-read from the field at confirm time; otherwise
                    // phoneNumber still holds the full cached number, not the masked text shown.
                    dialog.setOnConfirmClickListener { captchaId, code ->
                        if (action == 0) {
                            phoneNumber = binding.etPhoneNumber.editableText.toString()
                        }
                        InputSMSCodeActivity.sendSMSCode(
                            this, phoneNumber!!, code,
                            captchaId, action
                        )
                        dialog.dismissAllowingStateLoss()
                    }
                    KeyboardUtils.hideSoftInputByToggle(this)
                    dialog.show(supportFragmentManager, "smsGraphicCodeDialog")
                }
            }
        }

        binding.btnConfirm.setOnClickListener {
            if (action == 0) {
                phoneNumber = binding.etPhoneNumber.editableText.toString()
            }
            loginViewModel.checkPhoneAvailable(phoneNumber)
        }

        if (action != 0) {
            if (phoneNumber.isNullOrEmpty()) {
                val userCache = MicroUserCache(this)
                phoneNumber = userCache.microUserCache.phone
            }
            phoneNumber?.let {
                if (it.isNotEmpty()) {
                    // For example 13812345678 becomes 138****5678; the watcher is already
                    // attached, so an 11-character mask also enables the confirm button.
                    binding.etPhoneNumber.setText(
                        "${it.substring(0, 3)}****${it
                            .substring(7, it.length)}"
                    )

                    binding.etPhoneNumber.isEnabled = false
                }
            }
        } else KeyboardUtils.showSoftInput(binding.etPhoneNumber)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == action && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

}
