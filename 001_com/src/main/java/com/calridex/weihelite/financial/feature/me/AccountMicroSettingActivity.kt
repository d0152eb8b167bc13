/*
 * Hosts the account settings screen: the rows open other screens, and a few rows show values
 * loaded through view models. initView wires the click handlers, and onClick dispatches most taps
 * by view id. initViewModel registers its observers first and then fires the terms and real-name
 * status requests, so their results always have a listener. The close-account flow goes from
 * logoffStatus to the logoffStatusResult observer, which may call undoLogoff, and that result
 * arrives at the undoLogoffResult observer. onResume refreshes the new-message badge each time the
 * screen returns to the foreground.
 */
package com.calridex.weihelite.financial.feature.me

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.calridex.weihelite.BuildConfig
import com.calridex.weihelite.R
import com.calridex.weihelite.common.ErrorCode
import com.calridex.weihelite.databinding.ActivityAccountSettingBinding
import com.calridex.weihelite.financial.feature.authentication.AuthenticationActivity
import com.calridex.weihelite.financial.feature.closeaccount.CloseAccountActivity
import com.calridex.weihelite.financial.feature.closeaccount.CloseAccountViewModel
import com.calridex.weihelite.financial.model.api.auth.AuthStatus
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.utils.SPManager
import com.calridex.weihelite.sp.UserConfigCache
import com.calridex.weihelite.ui.activity.AboutSealTalkActivity
import com.calridex.weihelite.ui.activity.AccountListActivity
import com.calridex.weihelite.ui.activity.DeviceManageActivity
import com.calridex.weihelite.ui.activity.LoginActivity
import com.calridex.weihelite.ui.activity.NewMessageRemindActivity
import com.calridex.weihelite.ui.activity.PrivacyActivity
import com.calridex.weihelite.ui.activity.WebViewActivity
import com.calridex.weihelite.ui.dialog.ClearCacheDialog
import com.calridex.weihelite.ui.dialog.CommonDialog
import com.calridex.weihelite.ui.dialog.CommonVer3Dialog
import com.calridex.weihelite.ui.dialog.UpdateDialog
import com.calridex.weihelite.utils.ChannelUtils
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.utils.lifecycler.applicationViewModels
import com.calridex.weihelite.viewmodel.AppViewModel
import com.calridex.weihelite.viewmodel.UserInfoViewModel
import java.util.Locale

class AccountMicroSettingActivity :
    BaseSettingToolbarActivity<ActivityAccountSettingBinding>(),
    View.OnClickListener {
    companion object {
        /**
         * Request code for the authentication screen; onActivityResult matches it to reload the
         * real-name status.
         */
        private const val AUTH_REQUEST = 1
    }

    private var authStatusData: AuthStatus? = null
    /**
     * Privacy and terms links and titles stay null until termsUrlResult delivers them; a tap on
     * the links before then passes nulls to WebViewActivity.
     */
    var privacyUrl: String? = null
    var privacyTitle: String? = null
    var termsUrl: String? = null
    var termsTitle: String? = null
    private val userInfoViewModel by viewModels<UserInfoViewModel>()
    internal val closeAccountViewModel: CloseAccountViewModel by viewModels()
    /**
     * Shared at application scope, so the version state observed here is the same AppViewModel
     * instance other screens use.
     */
    private val appViewModel by applicationViewModels<AppViewModel>()
    private var authStatus = 2

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText(R.string.seal_main_mine_set_account)
        binding.sivAccountAndSafety.setOnClickListener(this)
        binding.sivCommon.setOnClickListener(this)
        binding.sivPrivacy.setOnClickListener(this)
        binding.sivShowNewMsg.setOnClickListener(this)
        binding.sivClearCache.setOnClickListener(this)
        binding.btnLogout.setOnClickListener(this)
        binding.sivDeviceManage.setOnClickListener(this)
        binding.tvTerm.setOnClickListener(this)
        binding.tvPrivacy.setOnClickListener(this)
        binding.sivCloseAccount.setOnClickListener(this)
        binding.btnChangeAccount.setOnClickListener(this)
        // The update row stays inert until the hasNewVersion observer finds a newer version and
        // makes it clickable; a long press still starts a master-channel version check.
        binding.sivCheckUpdate.isClickable = false
        binding.sivCheckUpdate.setOnLongClickListener {
            appViewModel.checkVersionMaster()
            true
        }
        binding.sivAbout.setOnClickListener(this)
        binding.sivFeedback.setOnClickListener(this)
        // This row has its own listener rather than going through onClick, so it is started for a
        // result and the status can refresh on return.
        binding.sivAuth.setOnClickListener {
            startActivityForResult(Intent(this, AuthenticationActivity::class.java), AUTH_REQUEST)
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        // Only a successful result turns on the update row: it becomes clickable, shows its tag
        // image and opens an UpdateDialog for that version.
        appViewModel.hasNewVersion.observe(this) {
            it.doSuccess { version ->
                binding.sivCheckUpdate.run {
                    isClickable = true
                    setTagImageVisibility(View.VISIBLE)
                    setOnClickListener {
                        val updateDialog = UpdateDialog(
                            this@AccountMicroSettingActivity,
                            R.style.Dialog,
                            version,
                        )
                        updateDialog.show()
                    }
                }
            }
        }
        // showLoading gets every state so the spinner follows the request; the message is toasted
        // only once loading ends, whether it succeeded or failed.
        closeAccountViewModel.undoLogoffResult.observe(this) {
            showLoading(it)
            if (!it.isLoading) {
                ToastUtils.showToast(it.message)
            }
            it.doSuccessDataCanNull {
                // After a successful undo, the stored "show_logoff_dialog_time" value is reset to
                // 0.
                SPManager.getInstance(applicationContext).encode("show_logoff_dialog_time", 0)
            }
        }
        closeAccountViewModel.logoffStatusResult.observe(this) {
            showLoading(it)
            it.doSuccess { data ->
                if (data.isCanOff) {
                    CloseAccountActivity.start(this@AccountMicroSettingActivity)
                } else if (data.status == 4) {
                    CommonVer3Dialog.Builder().run {
                        setButtonText(R.string.dialog_btn_logoff_rollback, R.string.common_cancel)
                        setContentMessage(data.desc)
                        setDialogButtonClickListener(object : CommonVer3Dialog.OnDialogButtonClickListener {
                            override fun onPositiveClick(v: View, bundle: Bundle) {
                                // The undo result is handled by the undoLogoffResult observer
                                // above.
                                closeAccountViewModel.undoLogoff()
                            }

                            override fun onNegativeClick(v: View, bundle: Bundle) {
                            }
                        })
                        build()
                    }.show(supportFragmentManager, "CommonVer3Dialog")
                } else {
                    CommonVer3Dialog.Builder().run {
                        setIsOnlyConfirm(true)
                        setContentMessage(data.desc)
                        build()
                    }.show(supportFragmentManager, "CommonVer3Dialog")
                }
            }
        }
        // Starts the version check; the sealTalkVersion observer below renders the version label.
        appViewModel.checkVersion()
        appViewModel.sealTalkVersion.observe(this) {
            if (BuildConfig.MICROKERNEL_IS_DEBUG) {
                // For example, version "1.2.0" in a debug build shows as "1.2.0-DEBUG".
                binding.sivCheckUpdate.setValue("$it-DEBUG")
            } else {
                binding.sivCheckUpdate.setValue(it)
            }
            // Off the master channel the channel name is appended in upper case, so a channel
            // "beta" turns "1.2.0" into "1.2.0-BETA".
            when (!ChannelUtils.isMasterChannel(this)) {
                true -> binding.sivCheckUpdate.valueView.append("-${ChannelUtils.getReleaseChannel(this).uppercase(Locale.getDefault())}")
                else -> {}
            }
        }
        appViewModel.termsUrlResult.observe(this) {
            it.doSuccess { resultList ->
                for (result in resultList) {
                    if (result.isPrivacy()) {
                        privacyUrl = result.url
                        privacyTitle = result.name
                        binding.tvPrivacy.text = "《%s》".format(privacyTitle)
                    } else if (result.isUserAgreement()) {
                        termsUrl = result.url
                        termsTitle = result.name
                        binding.tvTerm.text = "《%s》".format(termsTitle)
                    }
                }
            }
        }
        userInfoViewModel.authStatusResult.observe(this) {
            it.doSuccess { status ->
                binding.sivAuth.isEnabled = true
                when (status.authStatus) {
                    0 -> {
                        // Status 0 is the only one drawn in color_text_authed; the other statuses
                        // use color_999999.
                        binding.sivAuth.setValue("去认证")
                        binding.sivAuth.getTvValue().setTextColor(
                            ContextCompat.getColor(
                                this@AccountMicroSettingActivity,
                                R.color.color_text_authed,
                            ),
                        )
                    }
                    1 -> {
                        binding.sivAuth.setValue("审核中")
                        binding.sivAuth.getTvValue().setTextColor(
                            ContextCompat.getColor(
                                this@AccountMicroSettingActivity,
                                R.color.color_999999,
                            ),
                        )
                    }
                    2 -> {
                        binding.sivAuth.setValue("已实名")
                        binding.sivAuth.getTvValue().setTextColor(
                            ContextCompat.getColor(
                                this@AccountMicroSettingActivity,
                                R.color.color_999999,
                            ),
                        )
                    }
                    -1 -> {
                        binding.sivAuth.setValue("未通过")
                        binding.sivAuth.getTvValue().setTextColor(
                            ContextCompat.getColor(
                                this@AccountMicroSettingActivity,
                                R.color.color_999999,
                            ),
                        )
                    }
                }
            }
            // An invalid-token error goes to tokenError instead of leaving the row unchanged.
            if (it.isError && it.code == ErrorCode.TOKEN_INVALID.code) {
                tokenError()
            }
        }
        // These requests are sent only after every observer above is registered.
        appViewModel.getTermsUrl()
        userInfoViewModel.getAuthStatus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            AUTH_REQUEST -> {
                // The status is reloaded whatever resultCode the authentication screen returned,
                // including a cancel.
                userInfoViewModel.getAuthStatus()
            }
        }
    }

    override fun onClick(v: View) {
        // Dispatches taps from the views registered in initView; sivAuth and sivCheckUpdate use
        // their own listeners and never reach here.
        when (v.id) {
            R.id.siv_privacy -> {
                startActivity(Intent(this, PrivacyActivity::class.java))
            }
            R.id.siv_account_and_safety -> {
                startActivity(Intent(this, SettingAccountAndSafetyActivity::class.java))
            }
            R.id.siv_common -> {
                startActivity(Intent(this, SettingSubCommonActivity::class.java))
            }
            R.id.siv_device_manage -> {
                startActivity(Intent(this, DeviceManageActivity::class.java))
            }
            R.id.siv_about -> {
                startActivity(Intent(this, AboutSealTalkActivity::class.java))
            }
            R.id.siv_clear_cache -> {
                showClearDialog()
            }
            R.id.siv_feedback -> {
                // 意见反馈
                FeedbackActivity.start(this, 1)
            }
            R.id.siv_close_account -> {
                // This only asks for the closure status; where to go next is decided by the
                // logoffStatusResult observer.
                closeAccountViewModel.logoffStatus()
            }
            R.id.btn_logout -> {
                showExitDialog()
            }
            R.id.tvPrivacy -> {
                WebViewActivity.showUserPrivacy(this, privacyTitle, privacyUrl)
            }
            R.id.tvTerm -> {
                WebViewActivity.showUserTerms(this, termsTitle, termsUrl)
            }
            R.id.siv_show_new_msg -> {
                startActivity(Intent(this, NewMessageRemindActivity::class.java))
            }
            R.id.btn_change_account -> {
                // The hint dialog is shown while "show_add_account_hint" is true, and a missing
                // key counts as true. Confirming opens the account list; the negative button does
                // nothing.
                if (SPManager.getInstance(this).decodeBool("show_add_account_hint", true)) {
                    CommonVer3Dialog.Builder().run {
                        setTitleText(R.string.dialog_how_to_add_account_title)
                        setIsOnlyConfirm(true)
                        setContentMessage("进入“切换帐号”添加常用帐号后，可在本设备快速切换登录。帐号登录记录仅保存在本设备。")
                        setDialogButtonClickListener(object : CommonVer3Dialog.OnDialogButtonClickListener {
                            override fun onPositiveClick(v: View, bundle: Bundle) {
                                startActivity(Intent(this@AccountMicroSettingActivity, AccountListActivity::class.java))
                            }

                            override fun onNegativeClick(v: View, bundle: Bundle) {
                            }
                        })
                        build()
                    }.show(supportFragmentManager, "CommonVer3Dialog")
                } else {
                    // With the hint turned off, the account list opens directly.
                    startActivity(Intent(this, AccountListActivity::class.java))
                }
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning from the new-message settings screen updates the
        // badge: a positive count hides the tag image, and zero or less shows it.
        if (UserConfigCache(this).userEnterNotificationSetting > 0) {
            binding.sivShowNewMsg.setTagImageVisibility(View.GONE)
        } else {
            binding.sivShowNewMsg.setTagImageVisibility(View.VISIBLE)
        }
    }

    private fun logout() {
        userInfoViewModel.logout()
    }

    /**
     * Shows the cache-clearing dialog with its message under the tag "clear_cache".
     */
    private fun showClearDialog() {
        ClearCacheDialog.Builder().run {
            setContentMessage(getString(R.string.seal_set_account_dialog_clear_cache_message))
            build()
        }.show(supportFragmentManager, "clear_cache")
    }

    /**
     * On confirm, the steps run in order: log out through the view model, send the logout notice,
     * open LoginActivity, then finish this screen so the user cannot go back to it. Cancel leaves
     * everything as it was.
     */
    private fun showExitDialog() {
        CommonDialog.Builder().run {
            setContentMessage(getString(R.string.seal_mine_set_account_dialog_logout_message))
            setDialogButtonClickListener(object : CommonDialog.OnDialogButtonClickListener {
                override fun onPositiveClick(v: View?, bundle: Bundle?) {
                    logout()
                    sendLogoutNotify()
                    val intent = Intent(this@AccountMicroSettingActivity, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                }

                override fun onNegativeClick(v: View?, bundle: Bundle?) {
                }
            })
            build()
        }.show(supportFragmentManager, "logout_dialog")
    }
}
