/*
 * Collects a phone number for SMS login or binding, shows the user agreement and privacy links,
 * and hands off to the SMS code screen. initView wires up the phone field, the agreement text and
 * the confirm button. initViewModel fetches the terms, whose URLs and titles replace the defaults,
 * and updateTermsUI then rebuilds the link text. Confirm opens a graphic code dialog, and its
 * result goes with the phone number, action and appId to InputSMSCodeActivity.sendSMSCode. A
 * successful result for request code 1 or 4 is passed back to this screen's caller and closes the
 * screen.
 */
package com.calridex.weihelite.ui.activity.sms

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityLoginUseSmsactivityBinding
import com.calridex.weihelite.kt.base.ViewBindingActivity
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.microkernel.utils.KeyboardUtils
import com.calridex.weihelite.microkernel.widget.commentwidget.CustomLinkMovementMethod
import com.calridex.weihelite.ui.activity.WebViewActivity
import com.calridex.weihelite.ui.dialog.SMSGraphicCodeDialog
import com.calridex.weihelite.utils.StatusBarUtils
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.viewmodel.AppViewModel

class LoginWithSMSActivity : ViewBindingActivity<ActivityLoginUseSmsactivityBinding>() {
    private val appViewModel: AppViewModel by viewModels()
    /**
     * These are defaults used until the terms request succeeds; initViewModel overwrites each URL
     * together with its title.
     */
    private var userAgreementUrl = "https://api.app.example/site/agrt/nv/nv_user_agrt.html"
    private var privacyUrl = "https://api.app.example/site/agrt/nv/nv_privacy_policy.html"
    private var userAgreementTitle = "用户协议"
    private var privacyTitle = "隐私政策"

    /**
     * This is a format string with two slots, filled with the two titles. It is set in initView
     * and must be set before updateTermsUI runs, or the lateinit access throws.
     */
    private lateinit var termsContent: String
    /**
     * Holds the link color, which stays 0 until initView reads the theme color.
     */
    private var clickableColor = 0

    /**
     * Rebuilds the whole agreement text from termsContent and the current titles and URLs, so it
     * can run again after the terms result changes them.
     */
    private fun updateTermsUI() {
        val terms = String.format(termsContent, userAgreementTitle, privacyTitle)
        val spannableStringBuilder = SpannableString(terms)
        // Span offsets follow the layout of R.string.read_and_agree_user_policy
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                KeyboardUtils.hideSoftInputByToggle(this@LoginWithSMSActivity)
                WebViewActivity.showUserTerms(this@LoginWithSMSActivity, userAgreementTitle, userAgreementUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Both links use the theme color and drop the default underline.
                ds.color = clickableColor
                ds.isUnderlineText = false
            }
        }, 8, 8 + userAgreementTitle.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The second span starts three characters after the first one ends and runs to the end of
        // the text. With a four-character agreement title, the first link covers offsets 8 to 14
        // and the second starts at 17.
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                KeyboardUtils.hideSoftInputByToggle(this@LoginWithSMSActivity)
                WebViewActivity.showUserPrivacy(this@LoginWithSMSActivity, privacyTitle, privacyUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = clickableColor
                ds.isUnderlineText = false
            }
        }, 8 + userAgreementTitle.length + 5, spannableStringBuilder.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.tvAgree.movementMethod = CustomLinkMovementMethod.getInstance()
        binding.tvAgree.setText(spannableStringBuilder)
    }

    internal var appId: String = ""
    internal var action: Int = 1
    override fun initData(savedInstanceState: Bundle?): Boolean {
        // The !! throws if the caller did not pass appId; login always passes it.
        appId = intent.getStringExtra("appId")!!
        // The action value also serves as the request code in login, and 4 switches the title to
        // the binding wording.
        action = intent.getIntExtra("action", 1)
        return super.initData(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        StatusBarUtils.setStatusBarColor(window, ContextCompat.getColor(this, R.color.color_status_bar), true)

        binding.ivBack.clickWithDebounce {
            finish()
        }

        if (action == 4) {
            binding.tvTitle.text = "绑定您的手机号"
        }

        termsContent = resources.getString(R.string.read_and_agree_user_policy)
        clickableColor = resources.getColor(R.color.main_theme_color)
        updateTermsUI()

        // The button stays disabled until the watcher sees exactly 11 characters.
        binding.btnConfirm.isEnabled = false
        binding.etPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only the length is checked, not which characters were typed. Reaching 11 hides
                // the keyboard, and any edit away from 11 disables the button again.
                if (s.toString().length == 11) {
                    binding.etPhoneNumber.error = null
                    binding.etPhoneNumber.clearFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(binding.etPhoneNumber.windowToken, 0)
                    binding.btnConfirm.isEnabled = true
                } else {
                    binding.btnConfirm.isEnabled = false
                }
            }
        })

        binding.btnConfirm.setOnClickListener {
            // The checkbox is tested only at tap time, so the button can be enabled while it is
            // unchecked; in that case a toast is shown instead.
            if (binding.cbAgree.isChecked) {
                val smsGraphicCodeDialog = SMSGraphicCodeDialog()
                // The dialog supplies a token and the graphic code. The phone number is read when
                // this callback runs, not when the dialog opens.
                smsGraphicCodeDialog.setOnConfirmClickListener { token, graphicCode ->
                    KeyboardUtils.hideSoftInputByToggle(this@LoginWithSMSActivity)
                    InputSMSCodeActivity.sendSMSCode(this@LoginWithSMSActivity,
                        binding.etPhoneNumber.editableText.toString(),
                        graphicCode, token, action, appId)
                    // Dismissing with state loss allowed avoids a failure if the activity state
                    // was already saved after the next screen started.
                    smsGraphicCodeDialog.dismissAllowingStateLoss()
                }
                KeyboardUtils.hideSoftInputByToggle(this@LoginWithSMSActivity)
                smsGraphicCodeDialog.show(supportFragmentManager, "smsGraphicCodeDialog")
            } else {
                ToastUtils.showToast("请先阅读并勾选使用协议以及隐私政策")
            }
        }

        KeyboardUtils.showSoftInput(binding.etPhoneNumber)
    }

    override fun initViewModel() {
        super.initViewModel()
        appViewModel.termsUrlResult.observe(this) {
            when {
                it.isSuccess() -> {
                    // The !! assumes a successful result always carries a list. Entries of neither
                    // kind are skipped, and a later entry of the same kind replaces an earlier
                    // one.
                    it.data!!.forEach { terms ->
                        if (terms.isPrivacy()) {
                            privacyUrl = terms.url
                            privacyTitle = terms.name
                        } else if (terms.isUserAgreement()) {
                            userAgreementUrl = terms.url
                            userAgreementTitle = terms.name
                        }
                    }
                    updateTermsUI()
                }

                it.isError() -> {
                }
            }
        }

        // The request is made after the observer is registered, so the observer is in place when
        // the result arrives.
        appViewModel.getTermsUrl()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 1 and 4 match action values used as request codes. A successful result's data is
        // forwarded unchanged to the caller, and any other result leaves this screen open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }


    companion object {
        /**
         * Takes a Fragment so the result is delivered to that fragment; the action is reused as
         * the request code.
         */
        fun login(context: Fragment, appId: String, action: Int) {
            val intent = Intent(context.requireContext(), LoginWithSMSActivity::class.java)
            intent.putExtra("appId", appId)
            intent.putExtra("action", action)
            context.startActivityForResult(intent, action)
        }
    }
}
