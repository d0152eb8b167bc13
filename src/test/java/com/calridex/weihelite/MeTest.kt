package com.calridex.weihelite

import android.view.View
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
import com.calridex.weihelite.ui.activity.AboutSealTalkActivity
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
        api.accounts.register("13800000011", "secret123").apply { nickname = "小王"; cny = BigDecimal("12.5"); whb = BigDecimal(30) }
        val main = Ui.meTab("13800000011", "secret123")
        assertTrue(settle { main.view<TextView>(R.id.tvCash).text.toString() == "12.50" })
        assertEquals("小王", main.view<TextView>(R.id.tvName).text.toString())
        assertEquals("30", main.view<TextView>(R.id.tvWHB).text.toString())
        tap(main.view(R.id.ivWalletVisibitily))
        assertEquals("*****", main.view<TextView>(R.id.tvCash).text.toString())
        // real-name status: the first tap asks the server; not verified, the next tap opens verification
        tap(main.view(R.id.ivState))
        tap(main.view(R.id.ivState))
        Ui.started(main, AuthenticationActivity::class.java)
        // a newer version is published: opening the settings checks it and the tab shows the update dialog
        api.me.publishedVersion = "1.0.6"; api.me.publishedBuild = "2"; api.me.publishedNotes = "修复已知问题"
        tap(main.view(R.id.ivToolbarConfig))
        opened(main, AccountMicroSettingActivity::class.java)
        assertTrue(settle { main.view<View>(R.id.dpvNum).visibility == View.VISIBLE })
        assertTrue(ShadowDialog.getShownDialogs().any { it.javaClass.simpleName == "UpdateDialog" })
    }

    @Test
    fun settingsOpenTheirScreensAndLogOut() {
        api.accounts.register("13800000012", "secret123")
        val main = Ui.meTab("13800000012", "secret123")
        tap(main.view(R.id.sivSetting))
        val settings = opened(main, AccountMicroSettingActivity::class.java)
        for ((id, screen) in listOf(R.id.siv_account_and_safety to SettingAccountAndSafetyActivity::class.java,
            R.id.siv_common to SettingSubCommonActivity::class.java, R.id.siv_privacy to PrivacyActivity::class.java,
            R.id.siv_show_new_msg to NewMessageRemindActivity::class.java, R.id.siv_device_manage to DeviceManageActivity::class.java,
            R.id.siv_feedback to FeedbackActivity::class.java, R.id.sivAuth to AuthenticationActivity::class.java,
            R.id.tvTerm to WebViewActivity::class.java, R.id.siv_close_account to CloseAccountActivity::class.java)) {
            tap(settings.view(id))
            Ui.started(settings, screen)
        }
        tap(settings.view(R.id.siv_about))
        val about = opened(settings, AboutSealTalkActivity::class.java)
        tap(about.view(R.id.siv_about_us))
        opened(about, MicroAboutMeActivity::class.java)
        tap(settings.view(R.id.btn_logout))
        tap(Ui.dialog(settings, "logout_dialog").requireView().findViewById(R.id.dialog_btn_positive))
        opened(settings, LoginActivity::class.java)
        assertTrue(settings.isFinishing)
        assertTrue(MicroUserCache(settings).accessToken.isEmpty())
        assertTrue(settle { api.lastLogged("POST chat/user/logout")?.endsWith("-> 2000") == true })
    }
}
