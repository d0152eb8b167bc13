/*
 * Exercises the wallet's recharge and scan-to-pay flows end to end under Robolectric. The app's
 * server calls are answered by the api object from Ui, whose accounts, merchants, orders and
 * deposits the tests seed and inspect directly. Each test registers accounts, signs in through
 * Ui.meTab, walks screens by tapping views found by their exact text, and waits on loads with
 * settle. Ui.freshInstall runs before each test and also mid-test to switch from user to merchant.
 * api data lasts until stopApiStandIn runs after the class, which is how an order made as the user
 * is seen from the merchant's side.
 */
package com.calridex.weihelite

import android.app.Activity
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.opened
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.type
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.financial.feature.authentication.AuthenticationActivity
import com.calridex.weihelite.financial.feature.financial.CurrencyActivity
import com.calridex.weihelite.financial.feature.financial.MyWalletActivity
import com.calridex.weihelite.financial.feature.financial.dialog.MicroCoinRechargeConfirmDialog
import com.calridex.weihelite.financial.feature.payment.FlowRecordActivity
import com.calridex.weihelite.financial.feature.payment.MerchantCenterActivity
import com.calridex.weihelite.financial.feature.payment.MerchantComplainHistoryActivity
import com.calridex.weihelite.financial.feature.payment.MerchantOrderHistoryActivity
import com.calridex.weihelite.financial.feature.payment.MerchantOrderHistoryFragment
import com.calridex.weihelite.financial.feature.payment.PaymentOrderDetailActivity
import com.calridex.weihelite.financial.feature.payment.PaymentOrderDetailMerchantActivity
import com.calridex.weihelite.financial.feature.payment.PaymentRechargeActivity
import com.calridex.weihelite.financial.feature.payment.PaymentRecordActivity
import com.calridex.weihelite.financial.feature.payment.UserComplainHistoryActivity
import com.calridex.weihelite.financial.feature.payment.UserOrderHistoryActivity
import com.calridex.weihelite.financial.feature.payment.UserOrderHistoryFragment
import com.calridex.weihelite.financial.feature.scan.ScanPayActivity
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.standin.Accounts
import com.calridex.weihelite.standin.ApiStandIn
import com.calridex.weihelite.standin.Merchant
import com.calridex.weihelite.ui.activity.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** Recharge through a merchant, the order records of both sides and the deposit log, complaints, scan to pay, profit. */
@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    companion object {
        /**
         * ApiStandIn is stopped once after all tests rather than after each, so its data outlives
         * every freshInstall within the class.
         */
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    @Before fun install() = Ui.freshInstall()

    @Test
    fun rechargeThroughAMerchantChecksAmountAndRealNameThenMakesTheOrder() {
        val merchant = merchantInService("13900004100")
        val user = user("13900004101", authStatus = 0)
        val main = Ui.meTab("13900004101", "secret123")
        val recharge = rechargeScreen(main)
        // The description must show the 1% fee before input checks start, which confirms the
        // options have loaded.
        assertTrue(settle { recharge.view<TextView>(R.id.tvDesc).text.contains("手续费1%") })
        tap(recharge.view(R.id.cet_custom_money))
        // A custom amount of 15 is not a multiple of 10, so it is refused before the tips check.
        type(recharge.view(R.id.cet_custom_money), "15")
        tap(recharge.view(R.id.btn_recharge))
        assertTrue(Ui.toastSaid("输入的金额应为10的倍数"))
        // A preset option passes the amount check but still needs the tips box ticked.
        pick(recharge, 0)
        tap(recharge.view(R.id.btn_recharge))
        assertTrue(Ui.toastSaid("请先阅读并勾选充值温馨提示"))
        tap(recharge.view(R.id.cbAgree))
        tap(recharge.view(R.id.btn_recharge))
        // not verified: the tips sheet leads to real-name authentication
        val tips = Ui.dialog(recharge, "tips").requireView()
        assertTrue(settle { textOf(tips, "实名认证：未完成，去认证 >") != null })
        tap(textOf(tips, "实名认证：未完成，去认证 >"))
        // Ui.started checks that authentication was launched. The auth status is then set to 2
        // directly instead of through that screen.
        Ui.started(recharge, AuthenticationActivity::class.java)
        user.authStatus = 2
        // The confirm sheet shows option 0 as 100 yuan with its 1% fee: 100 × 1% = ¥1.
        val pay = confirm(recharge)
        assertEquals("100元", pay.requireView().findViewById<TextView>(R.id.tvCashAmount).text.toString())
        assertEquals("¥1", pay.requireView().findViewById<TextView>(R.id.tvRateMoney).text.toString())
        tap(pay.requireView().findViewById(R.id.tvRecharge))
        // The recharge is awaited until the logged create-order request ends in a result of 2000.
        assertTrue(settle { api.lastLogged("POST pay/create/alipay_app")?.endsWith("-> 2000") == true })
        val order = api.orders.orders.single { it.user == user }
        assertTrue(order.merchant == merchant && order.money.compareTo(BigDecimal(100)) == 0)
        // Creating the order takes its 100 from the merchant's deposit of 1000, leaving 900.
        assertEquals(0, BigDecimal(900).compareTo(api.orders.deposits[merchant]))
        // unpaid: the order waits for payment, as its detail shows
        val records = userOrders(main)
        // The row is found by order number on the page with category 99, waiting up to 3000 ms for
        // the list; the tap goes to its clickable ancestor.
        val row = textOf(fragmentOf<UserOrderHistoryFragment>(records, 99).requireView(), order.no, 3000)!!
        tap(clickable(row))
        val detail = opened(records, PaymentOrderDetailActivity::class.java)
        assertTrue(settle { detail.view<TextView>(R.id.tvOrderStatus).text.toString() == "状态：待付款" })
        assertEquals("充值金额：¥100.00", detail.view<TextView>(R.id.tvOrderAmount).text.toString())
    }

    @Test
    fun recordsShowTheOrdersByStatusToUserAndMerchantWithTheDepositLog() {
        val merchant = merchantInService("13900004110")
        val user = user("13900004111")
        val main = Ui.meTab("13900004111", "secret123")
        val recharge = rechargeScreen(main)
        // Option 1 is 200, as the deposit of 800 and the -200 log row below show.
        pick(recharge, 1)
        tap(recharge.view(R.id.cbAgree))
        tap(confirm(recharge).requireView().findViewById(R.id.tvRecharge))
        assertTrue(settle { api.orders.orders.any { it.user == user } })
        val order = api.orders.orders.single { it.user == user }
        assertTrue(order.merchant == merchant)
        val records = userOrders(main)
        assertTrue(textOf(fragmentOf<UserOrderHistoryFragment>(records, 99).requireView(), "待付款", 3000) != null)
        // Selecting pager position 2 lets the category 1 page build its view, and that page lists
        // no orders while the only order awaits payment.
        records.view<ViewPager>(R.id.viewPager).currentItem = 2
        val awaiting = fragmentOf<UserOrderHistoryFragment>(records, 1)
        assertTrue(settle(3000) { textOf(awaiting.requireView(), "暂无订单") != null })
        // the user's payment reaches the merchant outside the app: the order awaits the merchant's confirmation
        order.status = 1
        // Reinstalling lets the test sign in as the merchant; the order and its new status stay in
        // api.
        Ui.freshInstall()
        val merchantMain = Ui.meTab("13900004110", "secret123")
        tap(row(merchantMain, "商家中心"))
        val center = opened(merchantMain, MerchantCenterActivity::class.java)
        tap(center.view(R.id.sivOrderHistory))
        val orders = opened(center, MerchantOrderHistoryActivity::class.java)
        // The second tab's unread dot counts the one order now awaiting confirmation.
        val dot = orders.tabBindings[1].tvUnreadDot
        assertTrue(settle { dot.visibility == View.VISIBLE && dot.text.toString() == "1" })
        val all = fragmentOf<MerchantOrderHistoryFragment>(orders, 99).requireView()
        assertTrue(settle(3000) { textOf(all, "小王（13900004111）") != null })
        tap(clickable(textOf(all, order.no)!!))
        val detail = opened(orders, PaymentOrderDetailMerchantActivity::class.java)
        assertTrue(settle { detail.view<TextView>(R.id.tvOrderStatus).text.toString() == "状态：待确认" })
        tap(center.view(R.id.sivFlowRecord))
        val flow = opened(center, FlowRecordActivity::class.java)
        val log = flow.view<RecyclerView>(R.id.recyclerView)
        // Two flow rows: row 0 is the 200 deducted for the order and row 1 the 1000 deposit, so
        // 1000 - 200 = 800 remains.
        assertTrue(settle { log.childCount == 2 })
        assertEquals("充值单扣除", log.getChildAt(0).findViewById<TextView>(R.id.tvCurrencyFlowTitle).text.toString())
        assertEquals("-200", log.getChildAt(0).findViewById<TextView>(R.id.tvCurrencyFlowMoney).text.toString())
        assertEquals("+1000", log.getChildAt(1).findViewById<TextView>(R.id.tvCurrencyFlowMoney).text.toString())
        assertEquals(0, BigDecimal(800).compareTo(api.orders.deposits[merchant]))
    }

    @Test
    fun complaintsRechargeTipsAndScanToPay() {
        merchantInService("13900004120")
        // A cny balance of 100 lets the later 30 be taken on payment and returned on cancel.
        val user = user("13900004121", authStatus = 0).apply { cny = BigDecimal(100) }
        val main = Ui.meTab("13900004121", "secret123")
        // complaints: the user's complaint on an order, as both sides list it
        val recharge = rechargeScreen(main)
        user.authStatus = 2
        pick(recharge, 0)
        tap(recharge.view(R.id.cbAgree))
        tap(confirm(recharge).requireView().findViewById(R.id.tvRecharge))
        assertTrue(settle { api.orders.orders.any { it.user == user } })
        // Status 5 with a complaint number and reason is set directly on the order, so both sides'
        // complaint lists show it.
        api.orders.orders.single { it.user == user }.apply { status = 5; complainNo = "TS0001"; complainReason = "已付款未到账" }
        tap(row(main, "充值记录"))
        val records = opened(main, PaymentRecordActivity::class.java)
        tap(records.view(R.id.sivComplainHistory))
        val complaints = opened(records, UserComplainHistoryActivity::class.java)
        assertTrue(settle { textOf(complaints.window.decorView, "TS0001") != null })
        tap(clickable(textOf(complaints.window.decorView, "TS0001")!!))
        assertTrue(settle { complaints.view<TextView>(R.id.tvAppeal).text.toString() == "申诉原因：已付款未到账（处理中）" })
        // scan to pay: the recharge tips first, then the limit, the pay password and the order, which can be cancelled
        user.authStatus = 0
        tap(row(main, "扫码付款"))
        val scan = opened(main, ScanPayActivity::class.java)
        assertTrue(settle { scan.view<TextView>(R.id.tvServer).text.toString() == "由在线商家代付，累计额度¥1000" })
        type(scan.view(R.id.etCode), "https://qr.alipay.com/fkx012345")
        type(scan.view(R.id.etMoney), "2000")
        // 2000 exceeds the ¥1000 limit, but this first tap only opens the tips sheet, which
        // reports verification missing and the pay password set.
        tap(scan.view(R.id.btnPay))
        val tips = Ui.dialog(scan, "tips").requireView()
        assertTrue(settle { textOf(tips, "实名认证：未完成，去认证 >") != null })
        assertTrue(textOf(tips, "支付密码：已设置") != null)
        user.authStatus = 2
        tap(scan.view(R.id.btnPay))
        // Once verified, the same 2000 is refused with the remaining limit of ¥1000.
        assertTrue(Ui.toastSaid("剩余额度不足，还可付款¥1000"))
        type(scan.view(R.id.etMoney), "30")
        tap(scan.view(R.id.btnPay))
        // 135790 is the plain password whose encrypted form user() stored.
        Ui.payPassword("135790")
        assertTrue(settle { scan.view<TextView>(R.id.tvOrder).text.toString() == "¥30.00 商家付款中" })
        // 30 is taken from the user's 100 when the order is made and returned when it is
        // cancelled.
        assertEquals(0, BigDecimal(70).compareTo(user.cny))
        tap(scan.view(R.id.btnCancel))
        assertTrue(settle { scan.view<TextView>(R.id.tvOrder).text.toString() == "¥30.00 已取消" })
        assertEquals(0, BigDecimal(100).compareTo(user.cny))
        // the merchant's side of the complaint
        Ui.freshInstall()
        val merchantMain = Ui.meTab("13900004120", "secret123")
        tap(row(merchantMain, "商家中心"))
        val center = opened(merchantMain, MerchantCenterActivity::class.java)
        tap(center.view(R.id.sivComplainHistory))
        val merchantComplaints = opened(center, MerchantComplainHistoryActivity::class.java)
        assertTrue(settle { textOf(merchantComplaints.window.decorView, "TS0001") != null })
        tap(clickable(textOf(merchantComplaints.window.decorView, "TS0001")!!))
        assertTrue(settle { merchantComplaints.view<TextView>(R.id.tvAppeal).text.toString() == "申诉原因：已付款未到账（处理中）" })
    }

    @Test
    fun profitPageAddsLiveProfitToTheEarnings() {
        // A profit of 3 plus a live profit of 12.5 must show as the balance 15.5.
        api.accounts.register("13900004130", "secret123").apply { profit = BigDecimal(3); liveProfit = BigDecimal("12.5") }
        val main = Ui.meTab("13900004130", "secret123")
        tap(main.view(R.id.tvProfit))
        val profit = opened(main, CurrencyActivity::class.java)
        assertTrue(settle { profit.view<TextView>(R.id.tvBalance).text.toString() == "15.5" })
        assertEquals("收益余额(元)", profit.view<TextView>(R.id.tvCurrency).text.toString())
    }

    /** An account in the merchant's service with an open Alipay collection and a deposit of 1000. */
    private fun merchantInService(phone: String): Accounts.Account {
        // Collect 1 reviewed with status 1 and serverStatus 1 make this account the merchant that
        // recharge orders go to, as the order checks show. The 1000 deposit is what those orders
        // draw on.
        val merchant = api.accounts.register(phone, "secret123")
        api.merchant.of(merchant).apply {
            collects[1] = Merchant.Collect("李四", "ls@example.com", "", null).apply { reviewed = true; status = 1 }
            serverStatus = 1
        }
        api.orders.giveDeposit(merchant, BigDecimal(1000))
        return merchant
    }

    /**
     * Every user gets nickname 小王, listed on the merchant's side with the phone, and the pay
     * password 135790 stored encrypted. authStatus 2 is the verified state the tests pay with and
     * 0 the unverified one.
     */
    private fun user(phone: String, authStatus: Int = 2) = api.accounts.register(phone, "secret123").apply {
        nickname = "小王"
        payPassword = EncryptUtil.encryptPwd3times("135790")
        this.authStatus = authStatus
    }

    /** The wallet's balance recharge, with its options loaded. */
    private fun rechargeScreen(main: MainActivity): PaymentRechargeActivity {
        tap(row(main, "我的钱包"))
        val wallet = opened(main, MyWalletActivity::class.java)
        tap(wallet.view(R.id.tvRechargeCash))
        val recharge = opened(wallet, PaymentRechargeActivity::class.java)
        // Waits until every recharge option has a row, so pick can index into the list.
        assertTrue(settle { recharge.view<RecyclerView>(R.id.recycler_view).childCount == api.orders.rechargeOptions.size })
        return recharge
    }

    /**
     * index is a position among the recycler's current child rows, which rechargeScreen has waited
     * to match the option count.
     */
    private fun pick(recharge: Activity, index: Int) =
        tap(recharge.view<RecyclerView>(R.id.recycler_view).getChildAt(index).findViewById(R.id.tv_recharge_pick))

    /** Taps recharge and gives back the confirm sheet that shows. */
    private fun confirm(recharge: FragmentActivity): MicroCoinRechargeConfirmDialog {
        // The Alipay package is registered as installed before recharge is tapped. The settle
        // result is ignored, so if the sheet never appears first() throws.
        shadowOf(recharge.packageManager).installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        tap(recharge.view(R.id.btn_recharge))
        settle { recharge.supportFragmentManager.fragments.any { it is MicroCoinRechargeConfirmDialog } }
        return recharge.supportFragmentManager.fragments.filterIsInstance<MicroCoinRechargeConfirmDialog>().first()
    }

    private fun userOrders(main: MainActivity): UserOrderHistoryActivity {
        tap(row(main, "充值记录"))
        val records = opened(main, PaymentRecordActivity::class.java)
        tap(records.view(R.id.sivRechargeHistory))
        return opened(records, UserOrderHistoryActivity::class.java)
    }

    /** The page of the order category [category] once it has its view. */
    private inline fun <reified T : Fragment> fragmentOf(activity: FragmentActivity, category: Int): T {
        // Polls the fragment manager until a T whose order_category argument equals category has a
        // view; if settle gives up, page!! throws.
        var page: T? = null
        settle {
            page = activity.supportFragmentManager.fragments.filterIsInstance<T>()
                .firstOrNull { it.arguments?.getInt("order_category") == category && it.view != null }
            page != null
        }
        return page!!
    }

    /** The row that [view] is in: its nearest ancestor that takes taps. */
    private fun clickable(view: View): View = if (view.hasOnClickListeners()) view else clickable(view.parent as View)

    /**
     * Looks the text up at once with no wait, and throws if it is not shown.
     */
    private fun row(activity: Activity, text: String): View = textOf(activity.window.decorView, text)!!

    /** The text view under [root] that shows exactly [text], waiting up to [millis]. */
    private fun textOf(root: View, text: String, millis: Int = 0): TextView? {
        // findViewsWithText matches any text containing the query, ignoring case, so results are
        // narrowed to an exact, shown match. The result is null if none appears within millis.
        var found: TextView? = null
        settle(millis) {
            val views = ArrayList<View>()
            root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT)
            found = views.filterIsInstance<TextView>().firstOrNull { it.text.toString() == text && it.isShown }
            found != null
        }
        return found
    }
}
