/*
 * Drives real-name authentication through the app's screens under Robolectric and checks two
 * things: what the screens show, and what the api recorded for the account. The test logs in to
 * the Me tab and goes from the intro page to the authentication screen. It trips that screen's
 * number and name checks, then switches card type, picks two photos, fills the details form and
 * submits until the success fragment appears. Ui.freshInstall runs before each test, and
 * ApiStandIn is stopped once after the class.
 */
package com.calridex.weihelite

import android.Manifest
import android.graphics.Color
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.opened
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.type
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.financial.feature.authentication.AuthenticationActivity
import com.calridex.weihelite.financial.feature.authentication.AuthenticationMessageActivity
import com.calridex.weihelite.financial.feature.authentication.FillCardInfoFragment
import com.calridex.weihelite.financial.feature.me.AccountMicroSettingActivity
import com.calridex.weihelite.financial.feature.me.dialog.TwoOptionDialog
import com.calridex.weihelite.standin.ApiStandIn
import com.calridex.weihelite.ui.fragment.AuthenticationSuccessFragment
import com.calridex.weihelite.ui.view.SettingItemView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Real-name authentication: the intro page, the card photos, the card details and the result. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    companion object {
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    @Before fun install() = Ui.freshInstall()

    @Test
    fun otherCardWithPhotosIsAuthenticated() {
        // The returned account is the api's own record, so authStatus and realName read later
        // reflect what the app submitted.
        val account = api.accounts.register("13800000081", "secret123")
        val main = Ui.meTab("13800000081", "secret123")
        val row = ArrayList<android.view.View>()
        main.window.decorView.findViewsWithText(row, "实名认证说明", android.view.View.FIND_VIEWS_WITH_TEXT)
        // single() fails unless exactly one view carries the text.
        tap(row.single())
        val intro = opened(main, AuthenticationMessageActivity::class.java)
        assertEquals("为什么要实名认证", intro.view<TextView>(R.id.tvTitle).text.toString())
        tap(intro.view(R.id.btnGo))
        val auth = opened(intro, AuthenticationActivity::class.java)
        assertTrue(settle { auth.view<TextView>(R.id.cetType).text.toString() == "身份证" })
        // the screen's own checks: a too-short number, an empty name
        type(auth.view(R.id.cetIdCard), "11010519491231")
        tap(auth.view(R.id.btn_commit))
        assertTrue(Ui.toastSaid("请输入正确的证件号码"))
        type(auth.view(R.id.cetIdCard), "11010519491231002X")
        tap(auth.view(R.id.btn_commit))
        assertTrue(Ui.toastSaid("请输入真实姓名"))
        // another card: both photos picked, then the details
        tap(auth.view(R.id.siv_id_type))
        val types = auth.supportFragmentManager.fragments.filterIsInstance<TwoOptionDialog>().single().requireView() as ViewGroup
        // Child 1 of the dialog's root is the second option; the application sent at the end
        // records idType 2 for it.
        tap(types.getChildAt(1))
        // Both permissions are granted first so the upload taps go straight to picking a picture.
        shadowOf(auth.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        tap(auth.view(R.id.tv_upload_id_card_forward))
        Ui.pickPicture(auth)
        tap(auth.view(R.id.tv_upload_id_card_back))
        Ui.pickPicture(auth, Color.RED)
        tap(auth.view(R.id.btn_next))
        val form = (auth.supportFragmentManager.fragments.filterIsInstance<FillCardInfoFragment>().single()
            .requireView() as ViewGroup).getChildAt(0) as ViewGroup
        val fields = (0 until form.childCount).map { form.getChildAt(it) }
        // EditText is itself a TextView, so inputs are excluded and only a label matches; the view
        // right after that label is returned. If no label matches, indexOfFirst gives -1 and the
        // result is child 0.
        fun field(label: String) = fields[fields.indexOfFirst { it !is EditText && (it as? TextView)?.text == label } + 1]
        type(field("姓名"), "张三")
        type(field("证件号码"), "110105194912310021")
        // The form's last child is its submit control.
        tap(fields.last())
        // The two numbers differ only in their last character; after this rejection the account is
        // still at authStatus 0.
        assertTrue(Ui.toastSaid("证件号码不正确"))
        assertEquals(0, account.authStatus)
        type(field("证件号码"), "11010519491231002X")
        tap(fields.last())
        assertTrue(settle(3000) { auth.supportFragmentManager.fragments.any { it is AuthenticationSuccessFragment } })
        val result = auth.supportFragmentManager.fragments.filterIsInstance<AuthenticationSuccessFragment>().single()
        assertTrue(result.requireView().findViewById<TextView>(R.id.tvContent).text.startsWith("实名认证已完成"))
        assertEquals(2, account.authStatus)
        assertEquals("张三", account.realName)
        // getValue throws if the api holds no application for this account id.
        val sent = api.auth.applications.getValue(account.id)
        assertEquals(listOf(2, "11010519491231002X"), listOf(sent.idType, sent.idCard))
        // the Me tab's settings now show the account as authenticated
        tap(main.view(R.id.sivSetting))
        val settings = opened(main, AccountMicroSettingActivity::class.java)
        assertTrue(settle { settings.view<SettingItemView>(R.id.sivAuth).tvValue.text.toString() == "已实名" })
    }
}
