package com.calridex.weihelite

import android.app.Activity
import android.content.pm.PackageInfo
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.opened
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.financial.feature.financial.dialog.MicroCoinRechargeConfirmDialog
import com.calridex.weihelite.standin.ApiStandIn
import com.calridex.weihelite.ui.activity.VipBuyActivity
import com.calridex.weihelite.ui.fragment.VipPriceListDialogFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The VIP screen: state and prices from the server; buying goes to Alipay, which leaves the order unpaid. */
@RunWith(RobolectricTestRunner::class)
class VipTest {
    companion object {
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    /**
     * Runs before each test, so no stored data or view-model factory is left over from another
     * test class.
     */
    @Before fun install() = Ui.freshInstall()

    @Test
    fun vipStateAndPricesShowAndBuyingStaysUnpaid() {
        val account = api.accounts.register("13800000031", "secret123").apply { nickname = "小李" }
        val main = Ui.meTab("13800000031", "secret123")
        tap(main.view(R.id.sivMyVip))
        val vip = opened(main, VipBuyActivity::class.java)
        assertTrue(settle { vip.view<TextView>(R.id.tvName).text.toString() == "小李" })
        assertEquals(account.chatid, vip.view<TextView>(R.id.tvID).text.toString())
        assertEquals("开通会员即可享受更多专属权益", vip.view<TextView>(R.id.tvStatus).text.toString())
        // the price list shows the cards on sale
        tap(vip.view(R.id.btnBuy))
        val prices = shown<VipPriceListDialogFragment>(vip.supportFragmentManager)
        val list = prices.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val cards = { (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvPrice).text.toString() } }
        // Compares the lists in order and by count. childCount counts only the rows RecyclerView
        // has laid out, so this holds while every card fits on screen.
        assertTrue(settle { cards() == api.vip.cards.map { it.sellingPrice } })
        tap(prices.requireView().findViewById(R.id.cbAgreeTerms))
        tap(prices.requireView().findViewById(R.id.btnBuy))
        // The payment sheet is shown from the price sheet's child fragment manager, not from the
        // activity's.
        val payView = shown<MicroCoinRechargeConfirmDialog>(prices.childFragmentManager).requireView()
        assertEquals(api.vip.cards[0].sellingPrice, payView.findViewById<TextView>(R.id.tvCashAmount).text.toString())
        // Alipay, the default way, is not on the phone; once it is, the payment comes back unpaid
        tap(payView.findViewById(R.id.tvRecharge))
        assertTrue(Ui.toastSaid("请先安装支付宝APP"))
        // Registering a PackageInfo under Alipay's package name is what lets the second tap go
        // further than the install toast.
        shadowOf(vip.packageManager).installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        tap(payView.findViewById(R.id.tvRecharge))
        assertTrue(Ui.toastSaid("支付未完成"))
        // ApiStandIn logs each request with "-> " and the code it answered with, here 2000.
        assertTrue(api.lastLogged("POST pay/create/alipay_app")!!.endsWith("-> 2000"))
        assertEquals(2, api.vip.orders.values.count { it.account == account })
        assertEquals(0, account.vipStatus)
        assertNotEquals(Activity.RESULT_OK, shadowOf(vip).resultCode)
        assertEquals("开通会员即可享受更多专属权益", vip.view<TextView>(R.id.tvStatus).text.toString())
    }

    /** The sheet of type [T] that [fm] shows (these sheets lose their tag when shown). */
    private inline fun <reified T : DialogFragment> shown(fm: FragmentManager): T {
        // If no sheet of type T shows within 1500 ms, first() below throws NoSuchElementException;
        // reified T lets the type check run at runtime.
        settle { fm.fragments.any { it is T } }
        return fm.fragments.filterIsInstance<T>().first()
    }
}
