/*
 * Runs the BRT, cash and integral flows through the app's screens under Robolectric. Each test
 * seeds one account's balance through api, reaches CurrencyActivity from a Me-tab row, and drives
 * a take-out, purchase or cash-out. A pay password prompt answered with Ui.payPassword comes
 * before every server-side step. The tests then check the toast, the account's balances compared
 * by value, and the matching history list. Helpers share the lookups: account sets the pay
 * password, brtCurrency waits for the header, sellOrBuy works the drop-down, and shown reads the
 * list rows.
 */
package com.calridex.weihelite

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.opened
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.type
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.financial.feature.financial.BRTBuyActivity
import com.calridex.weihelite.financial.feature.financial.BRTOutHistoryActivity
import com.calridex.weihelite.financial.feature.financial.BRTRechargeActivity
import com.calridex.weihelite.financial.feature.financial.BRTRechargeHistoryActivity
import com.calridex.weihelite.financial.feature.financial.CashOutActivity
import com.calridex.weihelite.financial.feature.financial.CashOutHistoryActivity
import com.calridex.weihelite.financial.feature.financial.CurrencyActivity
import com.calridex.weihelite.financial.feature.financial.IntegralOutHistoryActivity
import com.calridex.weihelite.financial.feature.financial.TakeBRTActivity
import com.calridex.weihelite.financial.feature.financial.TakeIntegralActivity
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.standin.ApiStandIn
import androidx.core.view.children
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** BRT: taken to cash and bought with the balance; cash taken out to a bank card; integral taken out; the records of each. */
@RunWith(RobolectricTestRunner::class)
class BrtTest {
    companion object {
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    @Before fun install() = Ui.freshInstall()

    /**
     * The pay password is stored through EncryptUtil.encryptPwd3times, so the "135790" each test
     * types into the prompt matches it; every test passes its own phone.
     */
    private fun account(phone: String) =
        api.accounts.register(phone, "secret123").apply { payPassword = EncryptUtil.encryptPwd3times("135790") }

    /** The BRT currency screen, from the "BRT" row of the Me tab. */
    private fun brtCurrency(phone: String): CurrencyActivity {
        val main = Ui.meTab(phone, "secret123")
        val rows = ArrayList<View>()
        main.window.decorView.findViewsWithText(rows, "BRT", View.FIND_VIEWS_WITH_TEXT)
        // findViewsWithText also matches views whose text merely contains "BRT", so the exact-text
        // filter picks the row itself.
        tap(rows.first { (it as TextView).text.toString() == "BRT" })
        val currency = opened(main, CurrencyActivity::class.java)
        // the header's buttons work once the balance has come (BRTHeaderVH.setupHeader)
        assertTrue(settle { currency.view<View>(R.id.tvBrtRechargeBtn).hasOnClickListeners() })
        return currency
    }

    /** Taps the entry [id] of the drop-down that the BRT screen's "买卖" button shows. */
    private fun sellOrBuy(currency: CurrencyActivity, id: Int) {
        // The label is checked first because this screen's btnConfirm only shows the drop-down in
        // its "买卖" form.
        val button = currency.view<TextView>(R.id.btnConfirm)
        assertEquals("买卖", button.text.toString())
        tap(button)
        // The drop-down is read back as the application's latest popup window, so no other popup
        // may open between the tap and this call.
        val popup = shadowOf(currency.application).latestPopupWindow
        assertTrue(popup.isShowing)
        tap(popup.contentView.findViewById(id))
        // The popup must close on the tap; a still-open popup fails here rather than in the
        // caller.
        assertTrue(!popup.isShowing)
    }

    /** The texts of the view [id] in the rows the list of [screen] shows. */
    private fun shown(screen: Activity, id: Int): List<String> = screen.view<RecyclerView>(R.id.recyclerView).children
        .mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }.toList()

    /**
     * compareTo ignores scale where BigDecimal.equals does not, so "200" matches a balance of
     * 200.00.
     */
    private fun same(expected: String, actual: BigDecimal) = BigDecimal(expected).compareTo(actual) == 0

    @Test
    fun takeBrtToCash() {
        val account = account("13800000111").apply { brt = BigDecimal(1200) }
        val currency = brtCurrency("13800000111")
        assertTrue(settle { currency.view<TextView>(R.id.tvCurrencyBrtTotal).text.toString() == "1200" })
        tap(currency.view(R.id.tvBrtOutBtn))
        val take = opened(currency, TakeBRTActivity::class.java)
        assertTrue(settle { take.view<TextView>(R.id.tvAvailableNumber).text.toString() == "可用数量1200" })
        // At ≈¥0.5 a unit, the 1000 typed later becomes ≈¥500.00 in tvTotalRMB.
        assertTrue(settle { take.view<TextView>(R.id.tvPrice).text.toString() == "≈¥0.5" })
        // the screen's own checks: nothing typed, a fraction (the field refuses it), not a multiple of 500
        tap(take.view(R.id.btnComfirm))
        assertTrue(Ui.toastSaid("变现数量不能为空"))
        type(take.view(R.id.cetTakeBrtNumber), "1.5")
        tap(take.view(R.id.btnComfirm))
        // The refused fraction leaves the field empty, so the same empty-amount message comes
        // again.
        assertTrue(Ui.toastSaid("变现数量不能为空"))
        type(take.view(R.id.cetTakeBrtNumber), "750")
        tap(take.view(R.id.btnComfirm))
        // 750 is over the 500 step but not a multiple of it.
        assertTrue(Ui.toastSaid("变现数量必须为500的倍数"))
        type(take.view(R.id.cetTakeBrtNumber), "1000")
        // The RMB total is recomputed after typing, so up to 2500 is waited for it.
        assertTrue(settle(2500) { take.view<TextView>(R.id.tvTotalRMB).text.toString() == "≈¥500.00" })
        tap(take.view(R.id.btnComfirm))
        Ui.payPassword("135790")
        assertTrue(Ui.toastSaid("变现申请提交成功"))
        assertTrue(take.isFinishing)
        // 1200 − 1000 leaves 200 BRT, and 1000 at 0.5 credits 500 yuan.
        assertTrue(same("200", account.brt) && same("500", account.cny))
        // the record, from the take-out screen's "变现记录", reached through the "买卖" drop-down (BrtPopWindow)
        sellOrBuy(currency, R.id.btn_sell)
        val again = opened(currency, TakeBRTActivity::class.java)
        // The take-out screen's right-hand toolbar text leads to its history.
        tap(again.getRightText())
        val history = opened(again, BRTOutHistoryActivity::class.java)
        // Taken-out amounts are listed as negatives of what was taken.
        assertTrue(settle { shown(history, R.id.tv_take_out_money) == listOf("-1000") })
        assertEquals(listOf("已到账"), shown(history, R.id.tv_take_out_status))
    }

    @Test
    fun buyBrtWithTheBalance() {
        val account = account("13800000112").apply { cny = BigDecimal(100) }
        val currency = brtCurrency("13800000112")
        tap(currency.view(R.id.tvBrtRechargeBtn))
        val recharge = opened(currency, BRTRechargeActivity::class.java)
        val options = recharge.view<RecyclerView>(R.id.recycler_view)
        // Three preset amounts are offered once they load.
        assertTrue(settle { options.children.count() == 3 })
        // an empty amount of one's own is caught by the screen
        tap(recharge.view(R.id.cet_custom_money))
        tap(recharge.view(R.id.btnNext))
        assertTrue(Ui.toastSaid("输入的金额不能为空"))
        // The preset row is found by its "¥50" label, and its label view itself is tapped.
        tap(options.children.first { it.findViewById<TextView>(R.id.tv_recharge_pick).text == "¥50" }
            .findViewById(R.id.tv_recharge_pick))
        tap(recharge.view(R.id.btnNext))
        val buy = opened(recharge, BRTBuyActivity::class.java)
        assertEquals("¥50", buy.view<TextView>(R.id.tv_money).text.toString())
        tap(buy.view(R.id.btn_pay))
        Ui.payPassword("135790")
        assertTrue(Ui.toastSaid("购买成功"))
        assertTrue(buy.isFinishing)
        // The purchase screen's result is handed back to the recharge screen, which then finishes
        // too.
        Ui.returnResult(buy, recharge)
        assertTrue(recharge.isFinishing)
        // 100 − 50 leaves 50 yuan, and ¥50 bought 100 BRT, two per yuan.
        assertTrue(same("50", account.cny) && same("100", account.brt))
        // the purchase record, from the purchase screen's "充值记录", reached through the "买卖" drop-down
        sellOrBuy(currency, R.id.btn_buy)
        val again = opened(currency, BRTRechargeActivity::class.java)
        tap(again.getRightText())
        val history = opened(again, BRTRechargeHistoryActivity::class.java)
        assertTrue(settle { shown(history, R.id.tv_buy_cny_amount) == listOf("50") })
        assertEquals(listOf("100"), shown(history, R.id.tv_buy_brt_amount))
    }

    @Test
    fun cashOutToABankCard() {
        val account = account("13800000121").apply { cny = BigDecimal(100) }
        api.brt.addBankCard(account, "工商银行", "6222020000001234")
        val main = Ui.meTab("13800000121", "secret123")
        // Opened from tvCash, the same screen's btnConfirm goes straight to cash-out instead of
        // showing the "买卖" drop-down.
        tap(main.view(R.id.tvCash))
        val currency = opened(main, CurrencyActivity::class.java)
        tap(currency.view(R.id.btnConfirm))
        val cashOut = opened(currency, CashOutActivity::class.java)
        assertTrue(settle { cashOut.view<TextView>(R.id.tv_balance).text.toString() == "可提现余额 ¥100.00" })
        // The card is labelled with its bank and the last four digits of the seeded number.
        assertTrue(settle { cashOut.view<TextView>(R.id.tv_bank_card).text.toString() == "工商银行(1234)" })
        // the screen catches a malformed amount; the server refuses less than its least amount
        type(cashOut.view(R.id.et_money), "1.2.3")
        tap(cashOut.view(R.id.btn_cash_out))
        assertTrue(Ui.toastSaid("金额输入有误"))
        // 5 passes the screen's checks, so the password prompt comes before the server's refusal.
        type(cashOut.view(R.id.et_money), "5")
        tap(cashOut.view(R.id.btn_cash_out))
        Ui.payPassword("135790")
        assertTrue(Ui.toastSaid("单笔提现不低于10元"))
        type(cashOut.view(R.id.et_money), "30")
        tap(cashOut.view(R.id.btn_cash_out))
        Ui.payPassword("135790")
        assertTrue(Ui.toastSaid("提现申请已提交"))
        // 100 − 30 leaves 70, and the screen reloads to show it.
        assertTrue(settle { cashOut.view<TextView>(R.id.tv_balance).text.toString() == "可提现余额 ¥70.00" })
        assertTrue(same("70", account.cny))
        tap(cashOut.view(R.id.tv_history))
        val history = opened(cashOut, CashOutHistoryActivity::class.java)
        assertTrue(settle { shown(history, R.id.tv_take_out_event) == listOf("工商银行(1234)") })
        assertEquals(listOf("申请金额：¥30"), shown(history, R.id.tv_take_out_money))
        // A fresh cash-out is listed as under review.
        assertEquals(listOf("审核中"), shown(history, R.id.tv_cash_out_state))
    }

    @Test
    fun takeIntegralOut() {
        val account = account("13900080001").apply { integral = BigDecimal(300) }
        val main = Ui.meTab("13900080001", "secret123")
        val rows = ArrayList<View>()
        main.window.decorView.findViewsWithText(rows, "积分", View.FIND_VIEWS_WITH_TEXT)
        // The exact-text filter is needed because several views may contain "积分".
        tap(rows.first { (it as TextView).text.toString() == "积分" })
        val currency = opened(main, CurrencyActivity::class.java)
        assertTrue(settle { currency.view<TextView>(R.id.tvCurrencyFlowTotalMoney).text.toString() == "微核积分：300" })
        // Integral is priced at ¥0.10 a unit.
        assertEquals("单价 = ¥0.10", currency.view<TextView>(R.id.tvCurrencyFlowMarket).text.toString())
        tap(currency.view(R.id.tvCurrencyOutBtn))
        val take = opened(currency, TakeIntegralActivity::class.java)
        assertTrue(settle { take.view<TextView>(R.id.tvAvailableNumber).text.toString() == "可用数量300" })
        type(take.view(R.id.etTakeNumber), "120")
        tap(take.view(R.id.btnConfirm))
        // The empty address is caught before the amount is sent anywhere.
        assertTrue(Ui.toastSaid("提分地址不能为空"))
        type(take.view(R.id.etLinkAddress), "0xabc123")
        type(take.view(R.id.etTakeNumber), "500")
        tap(take.view(R.id.btnConfirm))
        Ui.payPassword("135790")
        // 500 exceeds the 300 held, and the server refuses it after the password.
        assertTrue(Ui.toastSaid("积分不足"))
        type(take.view(R.id.etTakeNumber), "120")
        tap(take.view(R.id.btnConfirm))
        Ui.payPassword("135790")
        assertTrue(Ui.toastSaid("提分申请提交成功"))
        assertTrue(take.isFinishing)
        // 300 − 120 leaves 180.
        assertTrue(same("180", account.integral))
        // The api records each take-out as a map; the last one carries the address typed.
        assertEquals("0xabc123", api.brt.takeOuts.last()["linkAddress"])
        // the currency screen reloads on the result; the request, from the take-out screen's "提分记录"
        Ui.returnResult(take, currency)
        assertTrue(settle { currency.view<TextView>(R.id.tvCurrencyFlowTotalMoney).text.toString() == "微核积分：180" })
        tap(currency.view(R.id.tvCurrencyOutBtn))
        val again = opened(currency, TakeIntegralActivity::class.java)
        tap(again.getRightText())
        val history = opened(again, IntegralOutHistoryActivity::class.java)
        // The take-out record shows the amount as a negative.
        assertTrue(settle { shown(history, R.id.tv_take_out_money) == listOf("-120") })
        assertEquals(listOf("审核中"), shown(history, R.id.tv_take_out_status))
    }
}
