/*
 * Exercises the "Me" tab and the screens reached from it. Each test first registers an account in
 * api with the balances or passwords it needs. It then logs in and opens the tab with Ui.meTab,
 * taps rows, and checks what the screens show and what api recorded. Screens that the test drives
 * further are taken with opened; screens only checked as launched go through Ui.started.
 * ApiStandIn.stop runs once, after all tests in the class.
 */
package com.calridex.weihelite

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import android.widget.TextView
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.opened
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.financial.feature.authentication.AuthenticationActivity
import com.calridex.weihelite.financial.feature.closeaccount.CloseAccountActivity
import com.calridex.weihelite.financial.feature.me.AccountMicroSettingActivity
import com.calridex.weihelite.financial.feature.me.FeedbackActivity
import com.calridex.weihelite.financial.feature.me.MicroAboutMeActivity
import com.calridex.weihelite.financial.feature.me.SettingAccountAndSafetyActivity
import com.calridex.weihelite.financial.feature.me.SettingSubCommonActivity
import com.calridex.weihelite.microkernel.sp.MicroUserCache
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.financial.feature.me.ChangePhoneActivity
import com.calridex.weihelite.ui.activity.sms.InputPhoneNumActivity
import com.calridex.weihelite.ui.view.SettingItemView
import com.calridex.weihelite.Ui.type
import com.calridex.weihelite.ui.activity.AboutSealTalkActivity
import com.calridex.weihelite.ui.activity.ClearChatMessageActivity
import com.calridex.weihelite.ui.activity.FontResizeActivity
import com.calridex.weihelite.ui.activity.SelectChatBgActivity
import com.calridex.weihelite.ui.activity.DeviceManageActivity
import com.calridex.weihelite.ui.activity.LoginActivity
import com.calridex.weihelite.ui.activity.NewMessageRemindActivity
import com.calridex.weihelite.ui.activity.PrivacyActivity
import com.calridex.weihelite.ui.activity.WebViewActivity
import com.calridex.weihelite.standin.ApiStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/** The "Me" tab and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class MeTest {
    companion object {
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    @Before fun install() = Ui.freshInstall()

    @Test
    fun meTabShowsTheAccount() {
        // The profile is set before login so the tab loads these values. cny 12.5 must appear with
        // two decimals as 12.50, and whb 30 as a whole number, 30.
        api.accounts.register("13800000011", "secret123").apply { nickname = "小王"; cny = BigDecimal("12.5"); whb = BigDecimal(30) }
        val main = Ui.meTab("13800000011", "secret123")
        // settle polls until the balance text arrives; the name and whb checks after it rely on
        // the tab having loaded by then.
        assertTrue(settle { main.view<TextView>(R.id.tvCash).text.toString() == "12.50" })
        assertEquals("小王", main.view<TextView>(R.id.tvName).text.toString())
        assertEquals("30", main.view<TextView>(R.id.tvWHB).text.toString())
        tap(main.view(R.id.ivWalletVisibitily))
        // The visibility toggle masks the cash balance as exactly five asterisks.
        assertEquals("*****", main.view<TextView>(R.id.tvCash).text.toString())
        // real-name status: the first tap asks the server; not verified, the next tap opens verification
        tap(main.view(R.id.ivState))
        tap(main.view(R.id.ivState))
        // Two taps on the state icon are needed: the first only fetches the status, and the
        // second, on an unverified account, starts AuthenticationActivity.
        Ui.started(main, AuthenticationActivity::class.java)
        // a newer version is published: opening the settings checks it and the tab shows the update dialog
        api.me.publishedVersion = "1.0.6"; api.me.publishedBuild = "2"; api.me.publishedNotes = "修复已知问题"
        tap(main.view(R.id.ivToolbarConfig))
        opened(main, AccountMicroSettingActivity::class.java)
        // A published version 1.0.6 with build 2 must make the dpvNum badge visible and show a
        // dialog whose simple class name is UpdateDialog.
        assertTrue(settle { main.view<View>(R.id.dpvNum).visibility == View.VISIBLE })
        assertTrue(ShadowDialog.getShownDialogs().any { it.javaClass.simpleName == "UpdateDialog" })
    }

    @Test
    fun settingsOpenTheirScreensAndLogOut() {
        api.accounts.register("13800000012", "secret123")
        val main = Ui.meTab("13800000012", "secret123")
        tap(main.view(R.id.sivSetting))
        val settings = opened(main, AccountMicroSettingActivity::class.java)
        // Each pair maps a settings row id to the screen its tap must start. Ui.started only
        // checks the launch, so the started screens are not driven further.
        for ((id, screen) in listOf(R.id.siv_account_and_safety to SettingAccountAndSafetyActivity::class.java,
            R.id.siv_common to SettingSubCommonActivity::class.java, R.id.siv_privacy to PrivacyActivity::class.java,
            R.id.siv_show_new_msg to NewMessageRemindActivity::class.java, R.id.siv_device_manage to DeviceManageActivity::class.java,
            R.id.siv_feedback to FeedbackActivity::class.java, R.id.sivAuth to AuthenticationActivity::class.java,
            R.id.tvTerm to WebViewActivity::class.java, R.id.siv_close_account to CloseAccountActivity::class.java)) {
            tap(settings.view(id))
            Ui.started(settings, screen)
        }
        tap(settings.view(R.id.siv_about))
        // About is taken with opened, not just started, because the test taps a row inside it.
        val about = opened(settings, AboutSealTalkActivity::class.java)
        tap(about.view(R.id.siv_about_us))
        opened(about, MicroAboutMeActivity::class.java)
        tap(settings.view(R.id.btn_logout))
        // Logout asks for confirmation in the logout_dialog dialog; its positive button confirms.
        tap(Ui.dialog(settings, "logout_dialog").requireView().findViewById(R.id.dialog_btn_positive))
        opened(settings, LoginActivity::class.java)
        assertTrue(settings.isFinishing)
        // After logout, the cached access token must be empty, and the login screen must replace
        // the finishing settings screen.
        assertTrue(MicroUserCache(settings).accessToken.isEmpty())
        // settle waits until api's log holds a logout request whose entry ends in the result 2000.
        assertTrue(settle { api.lastLogged("POST chat/user/logout")?.endsWith("-> 2000") == true })
    }

    @Test
    fun accountAndSafety() {
        // The pay password is stored in the hashed form from EncryptUtil.encryptPwd3times, the
        // same form the app's entry is checked against.
        val account = api.accounts.register("13800000013", "secret123").apply { payPassword = EncryptUtil.encryptPwd3times("135790") }
        val main = Ui.meTab("13800000013", "secret123")
        tap(main.view(R.id.sivSetting))
        val settings = opened(main, AccountMicroSettingActivity::class.java)
        tap(settings.view(R.id.siv_account_and_safety))
        val safety = opened(settings, SettingAccountAndSafetyActivity::class.java)
        val wechat = safety.view<SettingItemView>(R.id.siv_bind_wechat)
        // The bind row shows its unbound label only once the account's binding status has loaded,
        // hence the wait.
        assertTrue(settle { wechat.tvValue.text.toString() == "去绑定" })
        tap(wechat)
        assertTrue(Ui.toastSaid("您手机尚未安装微信，请安装后再登录"))
        // change the phone: the pay password first (a wrong one is refused), then captcha and SMS code
        tap(safety.view(R.id.siv_bind_phone_number))
        // Changing the phone first shows ChangePhoneDialog; confirming it leads to the
        // pay-password prompt that Ui.payPassword fills. After the refused 111111, the row and
        // dialog must be tapped again for the second try.
        tap(Ui.dialog(safety, "ChangePhoneDialog").requireView().findViewById(R.id.dialog_btn_positive))
        Ui.payPassword("111111")
        assertTrue(Ui.toastSaid("支付密码错误"))
        tap(safety.view(R.id.siv_bind_phone_number))
        tap(Ui.dialog(safety, "ChangePhoneDialog").requireView().findViewById(R.id.dialog_btn_positive))
        Ui.payPassword("135790")
        val change = opened(safety, ChangePhoneActivity::class.java)
        type(change.view(R.id.etPhone), "13800000014")
        tap(change.view(R.id.tvSendCode))
        Ui.solveCaptcha(change, "smsGraphicCodeDialog")
        // The SMS code is issued for the "replace" purpose and the new number, not the old one.
        type(change.view(R.id.etVerifyCode), Ui.smsCode("replace", "13800000014"))
        tap(change.view(R.id.btnNext))
        // The identity check with === requires the same account object under the new number, so
        // the phone was moved and no new account was made.
        assertTrue(settle { api.accounts.byPhone("13800000014") === account })
        // reset the pay password by an SMS code to the (new) phone
        tap(safety.view(R.id.siv_reset_trade_password))
        val phoneScreen = opened(safety, InputPhoneNumActivity::class.java)
        Ui.setPayPasswordBySms(phoneScreen, "13800000014", "246810")
        // After the SMS flow from the phone screen, the stored pay password must equal the hashed
        // form of 246810.
        assertEquals(EncryptUtil.encryptPwd3times("246810"), account.payPassword)
    }

    @Test
    fun generalSettingsOpenTheirScreens() {
        api.accounts.register("13800000015", "secret123")
        val main = Ui.meTab("13800000015", "secret123")
        tap(main.view(R.id.sivSetting))
        val settings = opened(main, AccountMicroSettingActivity::class.java)
        tap(settings.view(R.id.siv_common))
        val common = opened(settings, SettingSubCommonActivity::class.java)
        for ((id, screen) in listOf(R.id.siv_font_resize to FontResizeActivity::class.java,
            R.id.siv_chat_bg to SelectChatBgActivity::class.java, R.id.siv_clear_message_cache to ClearChatMessageActivity::class.java)) {
            tap(common.view(id))
            // Each screen must really be shown, not only started; opened plus isShown on its decor
            // view checks that.
            assertTrue(opened(common, screen).window.decorView.isShown)
        }
    }

    @Test
    fun feedbackWithTextAndPicturesReachesTheServer() {
        val account = api.accounts.register("13800000016", "secret123")
        val main = Ui.meTab("13800000016", "secret123")
        tap(main.view(R.id.sivSetting))
        val settings = opened(main, AccountMicroSettingActivity::class.java)
        tap(settings.view(R.id.siv_feedback))
        val feedback = opened(settings, FeedbackActivity::class.java)
        tap(feedback.view(R.id.btn_commit))
        // Submitting with no text is refused by a toast, and nothing reaches api.
        assertTrue(Ui.toastSaid("请填写反馈内容！"))
        type(feedback.view(R.id.edit_text), "视频播放时会卡住")
        // Storage and camera permissions are granted up front, so tapping the grid reaches the
        // picture picker without a permission request.
        shadowOf(feedback.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val grid = feedback.view<RecyclerView>(R.id.recyclerView)
        tap(grid.getChildAt(0))
        Ui.pickPicture(feedback)
        // The grid always holds one cell more than the pictures: one pick gives 2 items, two picks
        // give 3, and the feedback sent carries 2 pictures.
        assertTrue(settle { grid.adapter!!.itemCount == 2 })
        // a second pick is added to the first (the picker is handed the selection so far)
        tap(grid.getChildAt(grid.childCount - 1))
        Ui.pickPicture(feedback, android.graphics.Color.RED)
        assertTrue(settle { grid.adapter!!.itemCount == 3 })
        tap(feedback.view(R.id.btn_commit))
        assertTrue(Ui.toastSaid("提交成功！"))
        // single fails if the tap sent no feedback or more than one; the entry is a map keyed by
        // account, suggest and pictures.
        val sent = api.me.feedbacks.single()
        assertEquals(account.id, sent["account"])
        assertEquals("视频播放时会卡住", sent["suggest"])
        assertEquals(2, (sent["pictures"] as List<*>).size)
    }
}
