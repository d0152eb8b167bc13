package com.calridex.weihelite

import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.opened
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.type
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.financial.feature.financial.CurrencyActivity
import com.calridex.weihelite.financial.feature.financial.ExchangeActivity
import com.calridex.weihelite.financial.feature.financial.MicroCoinRechargeActivity
import com.calridex.weihelite.financial.feature.financial.MyWalletActivity
import com.calridex.weihelite.financial.feature.financial.RechargeActivity
import com.calridex.weihelite.financial.feature.financial.dialog.MicroCoinRechargeConfirmDialog
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.standin.ApiStandIn
import com.calridex.weihelite.ui.activity.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** The wallet: balances, one currency with its flow records, recharge (unpaid) and exchange. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    companion object {
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    @Before fun install() = Ui.freshInstall()

    @Test
    fun walletAndOneCurrencyShowTheBalances() {
        api.accounts.register("13800000091", "secret123").apply { cny = BigDecimal("12.5"); whb = BigDecimal(30) }
        val main = Ui.meTab("13800000091", "secret123")
        tap(main.walletText("我的钱包"))
        val wallet = opened(main, MyWalletActivity::class.java)
        assertTrue(settle { wallet.view<TextView>(R.id.tvCash).text.toString() == "¥ 12.50" })
        assertEquals("30", wallet.view<TextView>(R.id.tvWHB).text.toString())
        // A wait without an assert, so the tap below lands on a tab that has loaded its data.
        settle { main.view<TextView>(R.id.tvCash).text.toString() == "12.50" }
        tap(main.view(R.id.tvCash))
        val cash = opened(main, CurrencyActivity::class.java)
        // The same 12.5 appears three ways: as is here, with a prefix in the total, and to two
        // decimals as the market value.
        assertTrue(settle { cash.view<TextView>(R.id.tvBalance).text.toString() == "12.5" })
        assertEquals("总金额：¥12.5", cash.view<TextView>(R.id.tvCurrencyFlowTotalMoney).text.toString())
        assertEquals("市值 = ¥12.50", cash.view<TextView>(R.id.tvCurrencyFlowMarket).text.toString())
    }

    @Test
    fun rechargeOptionsAndPaymentsStayUnpaid() {
        val account = api.accounts.register("13800000092", "secret123").apply { cny = BigDecimal(50); whb = BigDecimal(7) }
        val main = Ui.meTab("13800000092", "secret123")
        settle { main.view<TextView>(R.id.tvWHB).text.toString() == "7" }
        tap(main.view(R.id.tvWHB))
        val coins = opened(main, CurrencyActivity::class.java)
        tap(coins.view(R.id.btnConfirm))
        val recharge = opened(coins, MicroCoinRechargeActivity::class.java)
        assertTrue(settle { recharge.view<TextView>(R.id.tvMyMicroCoin).text.toString() == "7" })
        val list = recharge.view<RecyclerView>(R.id.recyclerView)
        assertTrue(settle { list.childCount == api.wallet.whbOptions.size })
        // The second row, index 1, is the option tapped below.
        assertEquals("300微核币(赠30)", list.getChildAt(1).findViewById<TextView>(R.id.tvMicroCoinPrice).text.toString())
        tap(list.getChildAt(1))
        // the confirm sheet loses its tag when shown
        settle { recharge.supportFragmentManager.fragments.any { it is MicroCoinRechargeConfirmDialog } }
        val pay = recharge.supportFragmentManager.fragments.filterIsInstance<MicroCoinRechargeConfirmDialog>().first()
        assertEquals("30元", pay.requireView().findViewById<TextView>(R.id.tvCashAmount).text.toString())
        tap(pay.requireView().findViewById(R.id.tvRecharge))
        assertTrue(Ui.toastSaid("请先安装支付宝APP"))
        shadowOf(recharge.packageManager).installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        tap(pay.requireView().findViewById(R.id.tvRecharge))
        assertTrue(settle { api.lastLogged("POST pay/create/alipay_app")?.endsWith("-> 2000") == true })
        // After an unpaid payment the sheet is still attached to its fragment manager.
        assertTrue("unpaid: the sheet stays for another try", pay.isAdded)
        // The coinId filter keeps only this kind of recharge; the balance recharge below is
        // counted under another.
        assertEquals(2, api.wallet.orders.values.count { it.account == account && it.coinId == "3008" })
        // the balance recharge: no amount picked, or an empty one of one's own, is caught; Alipay and UnionPay leave the order unpaid
        tap(main.walletText("充值"))
        val cny = opened(main, RechargeActivity::class.java)
        tap(cny.view(R.id.btn_recharge))
        assertTrue(Ui.toastSaid("输入的金额不能为空"))
        // Clears the toasts shown so far, so the next check cannot pass on the first toast.
        ShadowToast.reset()
        // Focuses the custom amount field without typing, so the empty amount of one's own is what
        // gets rejected.
        tap(cny.view(R.id.cet_custom_money))
        tap(cny.view(R.id.btn_recharge))
        assertTrue(Ui.toastSaid("输入的金额不能为空"))
        type(cny.view(R.id.cet_custom_money), "20")
        tap(cny.view(R.id.btn_recharge))
        assertTrue(Ui.toastSaid("支付未完成"))
        tap(cny.view(R.id.ll_wechat_pay))
        tap(cny.view(R.id.btn_recharge))
        // The second payment way sends its request to pay/create/ad_union.
        assertTrue(settle { api.lastLogged("POST pay/create/ad_union")?.endsWith("-> 2000") == true })
        // Two balance orders, one per payment attempt; the test expects the two empty tries to
        // have made none.
        assertEquals(2, api.wallet.orders.values.count { it.account == account && it.coinId == "3001" })
        // BigDecimal.equals also compares scale, so these hold only because the balances stayed
        // the very values set above.
        assertEquals(BigDecimal(50), account.cny)
        assertEquals(BigDecimal(7), account.whb)
    }

    @Test
    fun exchangeMovesBalanceToMicroCoinsAndShowsInTheFlow() {
        val account = api.accounts.register("13800000093", "secret123").apply {
            // The pay password is stored as EncryptUtil.encryptPwd3times gives it for the digits
            // typed on the keypad later.
            cny = BigDecimal("12.5"); payPassword = EncryptUtil.encryptPwd3times("135790")
        }
        val main = Ui.meTab("13800000093", "secret123")
        tap(main.walletText("兑换"))
        val exchange = opened(main, ExchangeActivity::class.java)
        assertTrue(settle { exchange.view<TextView>(R.id.tvBalance).text.toString() == "可用余额：¥12.5" })
        // A value with a trailing non-digit is rejected with the empty-amount toast, not the
        // success path.
        type(exchange.view(R.id.etNumber), "2.5元")
        tap(exchange.view(R.id.btnExchange))
        assertTrue(Ui.toastSaid("兑换金额不能为空"))
        type(exchange.view(R.id.etNumber), "2.5")
        tap(exchange.view(R.id.btnExchange))
        Ui.payPassword("135790")
        assertTrue(Ui.toastSaid("兑换成功"))
        assertTrue(exchange.isFinishing)
        // compareTo ignores scale: 12.5 − 2.5 may come out as 10.0, which is not equal to 10 under
        // equals. The 2.5 exchanged is expected to give 25 coins.
        assertEquals(0, account.cny.compareTo(BigDecimal(10)))
        assertEquals(0, account.whb.compareTo(BigDecimal(25)))
        // The main tab shows the coins as "25.00", while the currency screen below shows "25".
        settle { main.view<TextView>(R.id.tvWHB).text.toString() == "25.00" }
        tap(main.view(R.id.tvWHB))
        val coins = opened(main, CurrencyActivity::class.java)
        assertTrue(settle { coins.view<TextView>(R.id.tvCurrencyTotal).text.toString() == "25" })
        val flows = coins.view<RecyclerView>(R.id.rvFlow)
        assertTrue(settle { flows.childCount > 0 })
        // The first row of the flow list is expected to be this exchange, credited with +25.
        assertEquals("兑换微核币", flows.getChildAt(0).findViewById<TextView>(R.id.tvCurrencyFlowTitle).text.toString())
        assertEquals("+25", flows.getChildAt(0).findViewById<TextView>(R.id.tvCurrencyFlowMoney).text.toString())
    }

    @Test
    fun questionMarksShowTheCurrencyDescriptions() {
        api.accounts.register("13800000094", "secret123")
        val main = Ui.meTab("13800000094", "secret123")
        // A plain wait for the tab's data before tapping the question mark.
        settle(1000)
        tap(main.view(R.id.ivBalanceQuestion))
        assertEquals("余额", description(main))
        tap(main.walletText("我的钱包"))
        val wallet = opened(main, MyWalletActivity::class.java)
        settle(1000)
        tap(wallet.view(R.id.tvTitleWHB))
        assertEquals("微核币", description(wallet))
    }

    /** The title of the description sheet that [activity] shows. */
    private fun description(activity: FragmentActivity): String =
        Ui.dialog(activity, "DescriptionDialog").requireView().findViewById<TextView>(R.id.tvTitle).text.toString()

    /** A text of the "me" tab's wallet box. */
    private fun MainActivity.walletText(text: String): View {
        val found = ArrayList<View>()
        // findViewsWithText matches any text that contains [text], ignoring case, so the filter
        // below keeps only the exact label.
        view<View>(R.id.clWallet).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.first { (it as TextView).text.toString() == text }
    }
}
