/*
 * Covers the merchant center: collection methods, the service status switch, service hours, and
 * the pay-password check on exchange. Tests seed and read the settings object from
 * api.merchant.of(account). Its collects map is keyed by pay way: 3 holds the bank card and 2 the
 * method set on the clWechat screen. Screens are reached from rows of the Me tab found by their
 * exact text. The private helpers find such a row, pick an item in a list dialog, and set a time
 * dialog from its row.
 */
package com.calridex.weihelite

import android.Manifest
import android.app.Activity
import android.app.TimePickerDialog
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.opened
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.type
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.financial.feature.financial.ExchangeActivity
import com.calridex.weihelite.financial.feature.payment.BankCardCollectActivity
import com.calridex.weihelite.financial.feature.payment.MerchantCenterActivity
import com.calridex.weihelite.financial.feature.payment.PaymentCollectSettingActivity
import com.calridex.weihelite.financial.feature.payment.PaymentMethodActivity
import com.calridex.weihelite.financial.feature.payment.PhotoDeleteActivity
import com.calridex.weihelite.financial.feature.payment.ServiceTimePickerActivity
import com.calridex.weihelite.financial.model.entity.payment.ServeTime
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.standin.ApiStandIn
import com.calridex.weihelite.standin.Merchant
import com.calridex.weihelite.ui.activity.MainActivity
import com.calridex.weihelite.ui.activity.sms.InputPhoneNumActivity
import com.calridex.weihelite.ui.view.SettingItemView
import com.calridex.weihelite.ui.widget.switchbutton.SwitchButton
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/** The merchant center (collection methods, service status and hours) and the pay-password check. */
@RunWith(RobolectricTestRunner::class)
class MerchantTest {
    companion object {
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    @Before fun install() = Ui.freshInstall()

    @Test
    fun collectionMethodsAndServiceStatusSwitchOnAndOff() {
        val account = api.accounts.register("13800000150", "secret123")
        val settings = api.merchant.of(account)
        // The card is seeded already reviewed and the way-2 entry is not. So the card must show as
        // usable, while the other shows as unverified with its switch hidden.
        settings.collects[3] = Merchant.Collect("张三", "6222020200112233", "", "招商银行").apply { reviewed = true }
        settings.collects[2] = Merchant.Collect("张三", "zs_wx", "", null)
        val main = Ui.meTab("13800000150", "secret123")
        tap(main.meRow("商家中心"))
        val center = opened(main, MerchantCenterActivity::class.java)
        // no collection method is open yet: the service can't open
        val service = center.view<SwitchButton>(R.id.sbServerStatus)
        // No collection method is on yet, so switching the service on is refused with a toast, and
        // the switch must fall back to off.
        tap(service)
        assertTrue(Ui.toastSaid("请先开启收款方式"))
        assertTrue(settle { !service.isChecked })
        tap(center.view(R.id.sivPaymentMethod))
        val methods = opened(center, PaymentMethodActivity::class.java)
        assertTrue(settle { methods.view<TextView>(R.id.tvBankCardAuthStatus).text.toString() == "启用" })
        assertEquals("6222020200112233", methods.view<TextView>(R.id.tvBankCardAuthAccount).text.toString())
        assertEquals("未认证", methods.view<TextView>(R.id.tvWechatAuthStatus).text.toString())
        assertEquals(View.GONE, methods.view<View>(R.id.sbWechat).visibility)
        val bankCard = methods.view<SwitchButton>(R.id.sbBankCard)
        // A reviewed card still starts switched off. Turning it on must set its entry's status to
        // 1.
        assertFalse(bankCard.isChecked)
        tap(bankCard)
        assertTrue(Ui.toastSaid("设置成功"))
        assertEquals(1, settings.collects[3]!!.status)
        // With the card on, the service can now open: serverStatus becomes 1, and the next tap
        // sets it back to 0.
        tap(service)
        assertTrue(settle { settings.serverStatus == 1 && service.isChecked })
        tap(service)
        assertTrue(settle { settings.serverStatus == 0 && !service.isChecked })
        tap(bankCard)
        // Turning the card off afterwards sets its status back to 0.
        assertTrue(settle { settings.collects[3]!!.status == 0 })
        tap(methods.view(R.id.clAlipay))
        // The clAlipay row starts the same PaymentCollectSettingActivity that the clWechat row
        // opens in the next test.
        Ui.started(methods, PaymentCollectSettingActivity::class.java)
    }

    @Test
    fun bankCardAndWechatCollectionWithPictures() {
        val account = api.accounts.register("13800000151", "secret123")
        val main = Ui.meTab("13800000151", "secret123")
        // Both picture picks in this test need these permissions, so they are granted before any
        // screen opens.
        shadowOf(main.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        tap(main.meRow("商家中心"))
        val center = opened(main, MerchantCenterActivity::class.java)
        tap(center.view(R.id.sivPaymentMethod))
        val methods = opened(center, PaymentMethodActivity::class.java)
        // The bank-card row gets its click listener only once the methods have loaded; settle
        // waits for that.
        assertTrue(settle { methods.view<View>(R.id.clBankCard).hasOnClickListeners() })
        tap(methods.view(R.id.clBankCard))
        val card = opened(methods, BankCardCollectActivity::class.java)
        type(card.view(R.id.etName), "李四")
        tap(card.view(R.id.btnConfirm))
        // With a name but no card number, confirm is refused by a toast, and no way-3 entry is
        // stored.
        assertTrue(Ui.toastSaid("请输入银行卡号"))
        type(card.view(R.id.etAccount), "6222020200445566")
        tap(card.view(R.id.clBankCardType))
        pickItem("招商银行")
        assertEquals("招商银行", card.view<TextView>(R.id.tvBankName).text.toString())
        tap(card.view(R.id.ivImgUpload))
        Ui.pickPicture(card)
        tap(card.view(R.id.btnConfirm))
        // settle(3000) waits until entry 3 exists. The new card must be unreviewed, and its img
        // must be a URL starting with http, so the picked picture was uploaded before the save.
        assertTrue(settle(3000) { account.collect(3) != null })
        assertTrue(Ui.toastSaid("设置成功，等待审核"))
        val bank = account.collect(3)!!
        // One list comparison checks all four fields; place holds the bank name picked from the
        // list dialog.
        assertEquals(listOf("李四", "6222020200445566", "招商银行", false), listOf(bank.name, bank.account, bank.place, bank.reviewed))
        assertTrue(bank.img.startsWith("http"))
        // WeChat: the QR code is previewed and deleted there, the screen asks for one, then a new one goes
        tap(methods.view(R.id.clWechat))
        val wechat = opened(methods, PaymentCollectSettingActivity::class.java)
        type(wechat.view(R.id.etName), "李四")
        type(wechat.view(R.id.etAccount), "ls_wx")
        tap(wechat.view(R.id.ivImgUpload))
        Ui.pickPicture(wechat)
        // Once a picture is set, tapping the upload area opens PhotoDeleteActivity instead of the
        // picker. Its right toolbar text removes the picture, and the result goes back to the
        // collect screen.
        tap(wechat.view(R.id.ivImgUpload))
        val photo = opened(wechat, PhotoDeleteActivity::class.java)
        tap(photo.view(R.id.tv_toolbar_right_text))
        Ui.returnResult(photo, wechat)
        tap(wechat.view(R.id.btnConfirm))
        assertTrue(Ui.toastSaid("请上传收款码"))
        tap(wechat.view(R.id.ivImgUpload))
        // Color.GREEN gives this picture different content, and the stored URL must differ from
        // the card's.
        Ui.pickPicture(wechat, Color.GREEN)
        tap(wechat.view(R.id.btnConfirm))
        assertTrue(settle(3000) { account.collect(2) != null })
        assertEquals("ls_wx", account.collect(2)!!.account)
        assertTrue(account.collect(2)!!.img.startsWith("http") && account.collect(2)!!.img != bank.img)
    }

    @Test
    fun serviceHours() {
        val account = api.accounts.register("13800000152", "secret123")
        val main = Ui.meTab("13800000152", "secret123")
        tap(main.meRow("商家中心"))
        val center = opened(main, MerchantCenterActivity::class.java)
        val hours = center.view<SettingItemView>(R.id.sivServeTime)
        // Until hours are saved, the row shows a placeholder value.
        assertTrue(settle { hours.value == "未设置" })
        tap(hours)
        val picker = opened(center, ServiceTimePickerActivity::class.java)
        // each row shows its label before a time is set
        assertTrue(Ui.withText(picker.view(R.id.sivStartTime), "开始时间") != null)
        assertTrue(Ui.withText(picker.view(R.id.sivEndTime), "结束时间") != null)
        // A start of 18:00 with an end of 9:30 is refused because the start is later. Changing
        // only the end to 20:30 then passes, and the picker finishes.
        pickTime(picker.view(R.id.sivStartTime), 18, 0)
        pickTime(picker.view(R.id.sivEndTime), 9, 30)
        tap(picker.view(R.id.btnConfirm))
        assertTrue(Ui.toastSaid("开始时间不能晚于结束时间"))
        pickTime(picker.view(R.id.sivEndTime), 20, 30)
        tap(picker.view(R.id.btnConfirm))
        assertTrue(Ui.toastSaid("设置成功"))
        assertTrue(picker.isFinishing)
        val settings = api.merchant.of(account)
        // Start and end are stored as separate fields; joined they give 18:00-20:30, the same text
        // the center shows later.
        assertEquals("18:00-20:30", "${settings.serveStartTime}-${settings.serveEndTime}")
        // opened again, the center shows the hours and hands them to the picker
        tap(main.meRow("商家中心"))
        val again = opened(main, MerchantCenterActivity::class.java)
        val shown = again.view<SettingItemView>(R.id.sivServeTime)
        assertTrue(settle { shown.value == "18:00-20:30" })
        tap(shown)
        // The saved hours reach the picker as the Serializable extra serveTime, of type ServeTime.
        val given = Ui.started(again, ServiceTimePickerActivity::class.java).getSerializableExtra("serveTime") as ServeTime
        assertEquals("18:00", given.serveStartTime)
    }

    @Test
    fun payPasswordIsSetWhenMissingThenPays() {
        // A cny balance of 10 and no pay password: the first exchange tap must ask for a password
        // and open the phone screen for the SMS flow.
        val account = api.accounts.register("13800000160", "secret123").apply { cny = BigDecimal(10) }
        val main = Ui.meTab("13800000160", "secret123")
        tap(main.meRow("兑换"))
        val exchange = opened(main, ExchangeActivity::class.java)
        assertTrue(settle { exchange.view<View>(R.id.btnExchange).hasOnClickListeners() })
        type(exchange.view(R.id.etNumber), "4")
        tap(exchange.view(R.id.btnExchange))
        assertTrue(Ui.toastSaid("请先设置支付密码"))
        val phoneScreen = opened(exchange, InputPhoneNumActivity::class.java)
        Ui.setPayPasswordBySms(phoneScreen, "13800000160", "246810")
        assertEquals(EncryptUtil.encryptPwd3times("246810"), account.payPassword)
        // the new password pays; a wrong one is refused
        tap(exchange.view(R.id.btnExchange))
        Ui.payPassword("111111")
        assertTrue(Ui.toastSaid("支付密码错误"))
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so 10
        // and 10.00 would differ. A refused password leaves cny at 10.
        assertEquals(0, account.cny.compareTo(BigDecimal(10)))
        tap(exchange.view(R.id.btnExchange))
        Ui.payPassword("246810")
        assertTrue(Ui.toastSaid("兑换成功"))
        // Exchanging 4 must take cny from 10 to 6 and leave whb at 40.
        assertEquals(0, account.cny.compareTo(BigDecimal(6)))
        assertEquals(0, account.whb.compareTo(BigDecimal(40)))
    }

    /**
     * Looks up the collect entry for payWay in this account's merchant settings; it is null when
     * none was saved.
     */
    private fun com.calridex.weihelite.standin.Accounts.Account.collect(payWay: Int) = api.merchant.of(this).collects[payWay]

    /** A row or text of the "me" tab. */
    private fun MainActivity.meRow(text: String): View {
        val found = ArrayList<View>()
        // findViewsWithText matches any view whose text contains the given text, ignoring case. So
        // the filter below keeps only an exact match, and first throws if there is none.
        window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.first { (it as TextView).text.toString() == text }
    }

    /** Picks [item] in the list dialog that shows. */
    private fun pickItem(item: String) {
        var list: AlertDialog? = null
        // Polls for the latest alert dialog that is showing and lists item, and keeps it in list
        // for the click.
        assertTrue(settle { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing && shadowOf(it).items.contains(item) }?.also { list = it } != null })
        // Clicks by index in the dialog's own item list; settle(200) then gives the choice time to
        // reach the screen.
        shadowOf(list).clickOnItem(shadowOf(list).items.indexOf(item))
        settle(200)
    }

    /** Taps [row] and sets the time dialog it opens to [hour]:[minute]. */
    private fun pickTime(row: View, hour: Int, minute: Int) {
        tap(row)
        var dialog: TimePickerDialog? = null
        // Polls for a showing TimePickerDialog. updateTime sets the clock, and the positive button
        // commits it as a user would, so the row receives the new time.
        assertTrue(settle { (ShadowDialog.getLatestDialog() as? TimePickerDialog)?.takeIf { it.isShowing }?.also { dialog = it } != null })
        dialog!!.updateTime(hour, minute)
        tap(dialog!!.getButton(DialogInterface.BUTTON_POSITIVE))
    }
}
