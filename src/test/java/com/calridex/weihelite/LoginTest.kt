/*
 * Drives the login flows end to end under Robolectric. Every test starts from Ui.freshInstall and
 * reaches the login screen with Ui.toLogin. It then taps and types through each screen and checks
 * toasts, dialog messages and the server-side state held by api. Accounts are seeded with
 * api.accounts.register before the app is driven. Each screen is taken with opened from the screen
 * that launched it, so the steps must follow the order in which the app opens them.
 * ApiStandIn.stop runs once, after every test in the class.
 */
package com.calridex.weihelite

import android.view.View
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.opened
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.type
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.financial.feature.me.FirstSetLoginPwdActivity
import com.calridex.weihelite.ui.activity.MainActivity
import com.calridex.weihelite.ui.activity.sms.InputPhoneNumActivity
import com.calridex.weihelite.ui.activity.sms.InputSMSCodeActivity
import com.calridex.weihelite.ui.activity.sms.RetrievePwdActivity
import com.calridex.weihelite.financial.feature.me.MainMicroMeFragment
import com.calridex.weihelite.microkernel.ui.dynamic.DynamicFragment
import com.calridex.weihelite.netshop.shoppingcart.ShoppingCart4Fragment
import com.calridex.weihelite.shortvideo.feature.homepage.ShortVideoMainFragment
import android.view.ViewGroup
import com.calridex.weihelite.ui.activity.sms.LoginWithSMSActivity
import com.calridex.weihelite.ui.widget.yboxsverify.VerifyCodeView
import org.junit.Assert.assertTrue
import com.calridex.weihelite.ui.fragment.LoginFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.AfterClass
import org.junit.Before
import com.calridex.weihelite.standin.ApiStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The jobs from the launcher to the main screen. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    companion object {
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    /**
     * Runs before every test, so accounts and logins don't carry over between tests; each test
     * registers its own phone numbers.
     */
    @Before fun install() = Ui.freshInstall()

    @Test
    fun termsAndGuideLeadToLogin() {
        // The cast is needed because supportFragmentManager exists only on FragmentActivity; a
        // LoginFragment anywhere in the list passes.
        val login = Ui.toLogin() as androidx.fragment.app.FragmentActivity
        assertNotNull(login.supportFragmentManager.fragments.firstOrNull { it is LoginFragment })
    }

    @Test
    fun smsLoginOfNewUserSetsFirstPassword() {
        val login = Ui.toLogin()
        tap(login.view(R.id.tvLoginByVerifyCode))
        val phoneScreen = opened(login, LoginWithSMSActivity::class.java)
        type(phoneScreen.view(R.id.etPhoneNumber), "13800000002")
        tap(phoneScreen.view(R.id.cbAgree))
        tap(phoneScreen.view(R.id.btnConfirm))
        // The SMS request is gated by a picture captcha in the dialog tagged smsGraphicCodeDialog,
        // which must be solved before the code screen opens.
        Ui.solveCaptcha(phoneScreen, "smsGraphicCodeDialog")
        val codeScreen = opened(phoneScreen, InputSMSCodeActivity::class.java)
        // Reads the code the server issued for the "login" purpose and this phone, so no fixed
        // code is assumed.
        val code = Ui.smsCode("login", "13800000002")
        tap(codeScreen.view(R.id.tvRightText))
        Ui.dialog(codeScreen, "smsTipsDialog").dismiss()
        val input = codeScreen.view<VerifyCodeView>(R.id.ybvInputSmsCode).editText
        // Types a code that is sure to be wrong: 111111 if the issued code is 000000, otherwise
        // 000000. This exercises the error dialog before the right code is typed.
        type(input, if (code == "000000") "111111" else "000000")
        assertEquals("短信验证码错误", Ui.dialogMessage(codeScreen))
        type(input, code)
        settle(3000) { codeScreen.isFinishing }
        // Results go back innermost first: from the code screen to the phone screen, then to
        // login. After that, login must open both the main screen and the first-password screen.
        Ui.returnResult(codeScreen, phoneScreen)
        Ui.returnResult(phoneScreen, login)
        opened(login, MainActivity::class.java)
        val setPwd = opened(login, FirstSetLoginPwdActivity::class.java)
        type(setPwd.view(R.id.cetPassword), "first123")
        type(setPwd.view(R.id.cetConfirmPassword), "first123")
        tap(setPwd.view(R.id.btnCommit))
        assertTrue(Ui.toastSaid("设置密码成功"))
        // Registers a throwaway account with the same password and compares the stored values, so
        // the check holds whatever form the server stores passwords in.
        assertEquals(api.accounts.register("13800000099", "first123").password, api.accounts.byPhone("13800000002").password)
    }

    @Test
    fun passwordLogin() {
        api.accounts.register("13800000001", "secret123")
        val login = Ui.toLogin()
        tap(login.view<View>(R.id.cbAgree))
        type(login.view(R.id.etPhone), "13800000001")
        // an empty password is caught on the screen, before any request
        type(login.view(R.id.etPassword), " ")
        tap(login.view(R.id.btn_login))
        assertEquals(login.getString(R.string.seal_login_toast_password_is_null),
            login.view<TextInputLayout>(R.id.etPasswordLayout).error)
        // a wrong password is refused by the server and the app shows why
        type(login.view(R.id.etPassword), "wrong123")
        tap(login.view(R.id.btn_login))
        // The server's refusal shows as a dialog message, not as the field error used above.
        assertEquals("账号或密码错误", Ui.dialogMessage(login as androidx.fragment.app.FragmentActivity))
        Ui.passwordLogin(login, "13800000001", "secret123")
        assertTrue("the login screen closes behind the main screen", login.isFinishing)
    }

    @Test
    fun forgottenPasswordIsResetBySms() {
        api.accounts.register("13800000003", "old12345")
        val login = Ui.toLogin()
        tap(login.view(R.id.tvForgetPassword))
        val phoneScreen = opened(login, InputPhoneNumActivity::class.java)
        type(phoneScreen.view(R.id.etPhoneNumber), "13800000004")
        tap(phoneScreen.view(R.id.btnConfirm))
        // An unregistered number is refused by a toast before any captcha, so the same phone
        // screen is reused with the registered number.
        assertTrue(Ui.toastSaid("该手机号未注册微核"))
        type(phoneScreen.view(R.id.etPhoneNumber), "13800000003")
        tap(phoneScreen.view(R.id.btnConfirm))
        Ui.solveCaptcha(phoneScreen, "smsGraphicCodeDialog")
        val codeScreen = opened(phoneScreen, InputSMSCodeActivity::class.java)
        val code = Ui.smsCode("reset", "13800000003")
        val input = codeScreen.view<VerifyCodeView>(R.id.ybvInputSmsCode).editText
        // Same wrong-code choice as in the SMS login, but for the "reset" purpose the error
        // arrives as a toast rather than a dialog.
        type(input, if (code == "000000") "111111" else "000000")
        assertTrue(Ui.toastSaid("短信验证码错误"))
        type(input, code)
        val newPwd = opened(codeScreen, RetrievePwdActivity::class.java)
        type(newPwd.view(R.id.etPwd), "new12345")
        type(newPwd.view(R.id.etRepeatPwd), "new12345")
        tap(newPwd.view(R.id.btnConfirm))
        assertTrue(Ui.toastSaid("登录密码修改成功"))
        Ui.returnResult(newPwd, codeScreen)
        Ui.returnResult(codeScreen, phoneScreen)
        assertTrue(phoneScreen.isFinishing)
        Ui.passwordLogin(login, "13800000003", "new12345")
    }

    @Test
    fun startAgainLogsInAutomatically() {
        api.accounts.register("13800000005", "secret123")
        Ui.passwordLogin(Ui.toLogin(), "13800000005", "secret123")
        // Ui.launch starts the app again; the session stored by the login above must take the
        // splash straight to the main screen.
        val splash = Ui.launch()
        opened(splash, MainActivity::class.java)
    }

    @Test
    fun wechatLoginSaysWechatIsNotInstalled() {
        val login = Ui.toLogin()
        tap(login.view(R.id.btn_wechat_login))
        // The button is refused until the agreement box is ticked; after ticking, the test
        // environment reports that the needed app isn't installed.
        assertTrue(Ui.toastSaid("请先阅读并勾选使用协议以及隐私政策"))
        tap(login.view(R.id.cbAgree))
        tap(login.view(R.id.btn_wechat_login))
        assertTrue(Ui.toastSaid("您手机尚未安装微信，请安装后再登录"))
    }

    @Test
    fun mainScreenHostsTheTabs() {
        api.accounts.register("13800000006", "secret123")
        val main = Ui.passwordLogin(Ui.toLogin(), "13800000006", "secret123")
        val tabs = main.view<ViewGroup>(R.id.main_tabs)
        val expected = listOf(DynamicFragment::class.java, ShortVideoMainFragment::class.java,
            ShoppingCart4Fragment::class.java, MainMicroMeFragment::class.java)
        // Walks the tabs from last to first, so the first tab is checked after a tap rather than
        // in its starting state.
        for (i in expected.indices.reversed()) {
            tap(tabs.getChildAt(i))
            val shown = main.supportFragmentManager.fragments.filter { it.isVisible }
            // Exactly one fragment may be visible, the tapped tab's; any other visible fragment
            // makes the lists differ.
            assertEquals(listOf(expected[i]), shown.map { it.javaClass })
        }
    }
}
