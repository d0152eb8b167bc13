/*
 * Robolectric tests that walk the account screens the way a user does. Each test registers
 * accounts on api, signs in, reaches Settings through the private helpers, and then asserts with
 * settle on the names shown and on what api holds. The saved-account list is checked through
 * adding, switching and deleting, and the device list through paging, renaming and deleting.
 */
package com.calridex.weihelite

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.opened
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.type
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.financial.feature.me.AccountMicroSettingActivity
import com.calridex.weihelite.standin.ApiStandIn
import com.calridex.weihelite.ui.activity.AccountListActivity
import com.calridex.weihelite.ui.activity.AddAccountActivity
import com.calridex.weihelite.ui.activity.DeviceManageActivity
import com.calridex.weihelite.ui.activity.MainActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The accounts saved on this device (switching between them) and the account's login devices. */
@RunWith(RobolectricTestRunner::class)
class AccountListTest {
    companion object {
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    @Before fun install() = Ui.freshInstall()

    /**
     * Taps sivSetting on whichever screen is given and returns the settings activity it opened.
     */
    private fun settings(main: Activity): AccountMicroSettingActivity {
        tap(main.view(R.id.sivSetting))
        return opened(main, AccountMicroSettingActivity::class.java)
    }

    /** Settings -> "change account" (through its hint the first time) -> the account list. */
    private fun accountList(settings: AccountMicroSettingActivity): AccountListActivity {
        tap(settings.view(R.id.btn_change_account))
        // When no fragment is tagged CommonVer3Dialog, ?.let skips the tap, so the same helper
        // works on every visit.
        settings.supportFragmentManager.findFragmentByTag("CommonVer3Dialog")?.let {
            tap(it.requireView().findViewById(R.id.dialog_btn_positive))
        }
        return opened(settings, AccountListActivity::class.java)
    }

    /**
     * Returns only the attached children, so rows that are off screen are missing until the list
     * is scrolled to them.
     */
    private fun rows(list: Activity) = list.view<RecyclerView>(R.id.recyclerView).children.toList()
    /**
     * mapNotNull drops rows that have no tvUsername, so names lists account rows only.
     */
    private fun names(list: Activity) = rows(list).mapNotNull { it.findViewById<TextView>(R.id.tvUsername)?.text?.toString() }
    private fun row(list: Activity, name: String) = rows(list).first { it.findViewById<TextView>(R.id.tvUsername)?.text == name }

    /**
     * The last row opens AddAccountActivity. The screen is returned still open so the caller can
     * check the toast and then hand it to Ui.returnResult or tap back.
     */
    private fun addByPassword(list: AccountListActivity, phone: String, password: String): AddAccountActivity {
        tap(rows(list).last())
        val add = opened(list, AddAccountActivity::class.java)
        tap(add.view(R.id.tvLoginByVerifyCode))
        type(add.view(R.id.etPhone), phone)
        type(add.view(R.id.etPassword), password)
        tap(add.view(R.id.btnLogin))
        return add
    }

    @Test
    fun savedAccountsSwitchAndDelete() {
        // Both accounts exist on api, but only the first one signs in, so the list starts with
        // that account alone.
        api.accounts.register("13800000061", "secret123").nickname = "甲"
        api.accounts.register("13800000062", "secret456").nickname = "乙"
        val list = accountList(settings(Ui.meTab("13800000061", "secret123")))
        assertTrue(settle { names(list) == listOf("甲") })
        val add = addByPassword(list, "13800000062", "secret456")
        assertTrue(Ui.toastSaid("添加成功"))
        // The list shows the added name only after the add screen's result has been passed to it.
        Ui.returnResult(add, list)
        assertTrue(settle { names(list) == listOf("甲", "乙") })
        // switch: the app logs in as the other account and its Me tab shows it
        tap(row(list, "乙"))
        val main = opened(list, MainActivity::class.java)
        // getChildAt(3) is the fourth tab, the Me tab where tvName is read.
        tap(main.view<ViewGroup>(R.id.main_tabs).getChildAt(3))
        assertTrue(settle { main.view<TextView>(R.id.tvName).text.toString() == "乙" })
        // the saved accounts are read again from the device's database; the other one is deleted
        val again = accountList(settings(main))
        // The order is now reversed, with the switched-to account first.
        assertTrue(settle { names(again) == listOf("乙", "甲") })
        tap(again.getRightText())
        tap(row(again, "甲").findViewById(R.id.tvDelete))
        tap(Ui.dialog(again, "").requireView().findViewById(R.id.dialog_btn_positive))
        assertTrue(settle { names(again) == listOf("乙") })
        // A list opened afresh from Settings must also lack the deleted account, which shows the
        // delete outlasts the screen.
        assertTrue(settle { names(accountList(settings(main))) == listOf("乙") })
    }

    @Test
    fun addAccountBySmsCodeAndRefuseWrongPassword() {
        api.accounts.register("13800000063", "secret123").nickname = "丙"
        api.accounts.register("13800000064", "secret123").nickname = "丁"
        val list = accountList(settings(Ui.meTab("13800000063", "secret123")))
        // With the right phone and a wrong password, the error toast appears and isFinishing stays
        // false.
        val wrong = addByPassword(list, "13800000064", "wrong999")
        assertTrue(Ui.toastSaid("账号或密码错误"))
        assertFalse(wrong.isFinishing)
        tap(wrong.view(R.id.ivBack))
        tap(rows(list).last())
        val add = opened(list, AddAccountActivity::class.java)
        type(add.view(R.id.etPhone), "13800000064")
        // After tvSendCode, Ui.solveCaptcha receives the smsGraphicCodeDialog tag, and only then
        // is the code from Ui.smsCode typed.
        tap(add.view(R.id.tvSendCode))
        Ui.solveCaptcha(add, "smsGraphicCodeDialog")
        type(add.view(R.id.etVerifyCode), Ui.smsCode("login", "13800000064"))
        tap(add.view(R.id.btnLogin))
        assertTrue(Ui.toastSaid("添加成功"))
        Ui.returnResult(add, list)
        assertTrue(settle { names(list) == listOf("丙", "丁") })
    }

    @Test
    fun devicesArePagedRenamedAndDeleted() {
        val account = api.accounts.register("13800000071", "secret123")
        val main = Ui.meTab("13800000071", "secret123")
        // 20 devices signed in here plus the phone make 21. The first page shows 20 of them plus
        // one other adapter item (1 + 20), and loading more gives 1 + 21.
        for (i in 1..20) api.accountList.signedIn(account, "pad$i", "ios", "iPad $i")
        val settings = settings(main)
        tap(settings.view(R.id.siv_device_manage))
        val devices = opened(settings, DeviceManageActivity::class.java)
        val shown = devices.view<RecyclerView>(R.id.recyclerView)
        val refresh = devices.view<SmartRefreshLayout>(R.id.refreshLayout)
        // the first page holds 20; pulling up loads the rest: this phone, where the app logged in
        assertTrue(settle(3000) { shown.adapter!!.itemCount == 1 + 20 })
        pull(refresh) { autoLoadMore() }
        assertTrue(settle(3000) { shown.adapter!!.itemCount == 1 + 21 })
        // Position 21 is the last of the 22 items, so scrolling there attaches the phone's row for
        // rows to find.
        shown.scrollToPosition(21)
        val phone = api.accountList.devices(account).last()
        assertEquals("android", phone.clientType)
        assertTrue(settle { rows(devices).last().findViewById<TextView>(R.id.tvDeviceName).text == phone.deviceName })
        // rename the newest device; pulling down shows what the server now holds
        shown.scrollToPosition(0)
        settle(300)
        // Both are lambdas, so each call reads the rows anew; first skips the extra item, which
        // has no tvDeviceName.
        val first = { rows(devices).first { it.findViewById<View>(R.id.tvDeviceName) != null } }
        val name = { first().findViewById<TextView>(R.id.tvDeviceName).text.toString() }
        val newest = api.accountList.devices(account).first()
        assertEquals(newest.deviceName, name())
        tap(first())
        // The rename dialog is an AlertDialog, and findEdit searches its decor view for the first
        // EditText.
        val rename = Ui.dialog(devices, "device rename dialog").dialog as AlertDialog
        type(findEdit(rename.window!!.decorView), "客厅的平板")
        tap(rename.getButton(AlertDialog.BUTTON_POSITIVE))
        // api holds the new name before the row does, and only the pull down on the next line
        // shows it.
        assertTrue(settle { newest.deviceName == "客厅的平板" })
        pull(refresh) { autoRefresh() }
        assertTrue(settle(3000) { name() == "客厅的平板" })
        // delete it in edit mode
        tap(devices.getRightText())
        tap(first().findViewById(R.id.tvDelete))
        tap(Ui.dialog(devices, "confirm dialog").requireView().findViewById(R.id.dialog_btn_positive))
        // Deleting one device of the 21 leaves 20 on api.
        assertTrue(settle { api.accountList.devices(account).size == 20 })
        pull(refresh) { autoRefresh() }
        // After the refresh, the first row must show api's new first device and no longer show the
        // deleted name.
        assertTrue(settle(3000) { name() == api.accountList.devices(account).first().deviceName && name() != "客厅的平板" })
    }

    /** Pulls the list as a user does once its spinner has gone. */
    private fun pull(refresh: SmartRefreshLayout, how: SmartRefreshLayout.() -> Boolean) {
        // The trigger is attempted only once the state is None, and assertTrue fails the test if
        // the layout refuses it.
        settle { refresh.state == RefreshState.None }
        assertTrue(refresh.how())
    }

    /**
     * Searches depth-first: returns v if it is an EditText, otherwise the first EditText among its
     * descendants, or null when there is none.
     */
    private fun findEdit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { findEdit(it) }
}
