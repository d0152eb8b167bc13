/*
 * Exercises three Me-tab wallet features under Robolectric: the collection code, the reward
 * records, and depositing and borrowing micro coins. Each test seeds the api's accounts and
 * records, opens a screen by the row text it is reached from, and compares what the views show
 * with numbers worked from the seeded data. row finds the row to tap. texts flattens a view tree
 * into its texts in layout order, which the ordered list checks depend on. The collection code is
 * checked by comparing bitmaps, not by reading it.
 */
package com.calridex.weihelite

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.opened
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.type
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.financial.feature.financial.CollectionsCodeActivity
import com.calridex.weihelite.financial.feature.financial.CollectionsSettingActivity
import com.calridex.weihelite.financial.feature.financial.MyEarnedRewardFragment
import com.calridex.weihelite.financial.feature.financial.MyRewardActivity
import com.calridex.weihelite.financial.feature.financial.MyRewardBaseFragment
import com.calridex.weihelite.financial.feature.manage.CurrencyManageInfoActivity
import com.calridex.weihelite.financial.feature.manage.InvestDetailActivity
import com.calridex.weihelite.financial.feature.manage.InvestHistoryActivity
import com.calridex.weihelite.financial.feature.manage.LoanHistoryActivity
import com.calridex.weihelite.financial.feature.manage.LoanRepayActivity
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.standin.ApiStandIn
import com.calridex.weihelite.standin.Finance
import com.calridex.weihelite.ui.view.SettingItemView
import com.calridex.weihelite.utils.qrcode.QRCodeUtils
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.net.URLEncoder
import java.text.SimpleDateFormat

/** The wallet's collection code, rewards, and deposit and loan of micro coins. */
@RunWith(RobolectricTestRunner::class)
class FinanceTest {
    companion object {
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    @Before fun install() = Ui.freshInstall()

    /** The row of [activity] that shows exactly [text]. */
    private fun row(activity: Activity, text: String): View {
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.first { (it as TextView).text.toString() == text }
    }

    /** Every text shown under [view]. */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun collectionCodeWithAndWithoutAmount() {
        val me = api.accounts.register("13800000130", "secret123").apply { nickname = "收款人" }
        val main = Ui.meTab("13800000130", "secret123")
        tap(row(main, "收款码"))
        val code = opened(main, CollectionsCodeActivity::class.java)
        val qr = code.view<ImageView>(R.id.profileIvQrCode)
        // The collect address carries the account's chatid and coinId 3001; setting an amount
        // appends parameters to this same base.
        val plain = BuildConfig.MICROKERNEL_SERVER_URL + "scan/scanpay/collect?chatId=${me.chatid}&coinId=3001"
        // the code shown is the one the app's own encoder makes of the collect address
        fun shows(content: String) = settle {
            val shown = (qr.drawable as? BitmapDrawable)?.bitmap
            shown != null && shown.sameAs(QRCodeUtils.generateImage(content, qr.layoutParams.width, qr.layoutParams.height, null))
        }
        assertTrue(settle { code.view<TextView>(R.id.profileTvQrInfoMain).text.toString() == "收款人" })
        assertTrue(shows(plain))
        tap(code.view(R.id.profile_tv_qr_set_price))
        val setting = opened(code, CollectionsSettingActivity::class.java)
        assertEquals("收款金额范围 ¥0.01 - ¥50000", setting.view<TextView>(R.id.tvAmountLimit).text.toString())
        // 60000 is over the 50000 upper bound shown just above.
        type(setting.view(R.id.cetMoney), "60000")
        tap(setting.view(R.id.btnConfirm))
        assertTrue(Ui.toastSaid("最大设置金额50000"))
        type(setting.view(R.id.cetMoney), "12.5")
        type(setting.view(R.id.cetExplain), "午餐")
        tap(setting.view(R.id.btnConfirm))
        // The setting screen's result is passed back to the code screen, which then shows the
        // amount and rebuilds the code.
        Ui.returnResult(setting, code)
        assertEquals("¥12.5", code.view<TextView>(R.id.profileTvQrCardInfoMoney).text.toString())
        // money comes before explain, and the explain text is URL-encoded as UTF-8.
        assertTrue(shows("$plain&money=12.5&explain=" + URLEncoder.encode("午餐", "UTF-8")))
        // A second tap on the same control clears the amount: its label goes back and the code
        // returns to the plain address.
        tap(code.view(R.id.profile_tv_qr_set_price))
        assertEquals("设置金额", code.view<TextView>(R.id.profile_tv_qr_set_price).text.toString())
        assertTrue(shows(plain))
    }

    @Test
    fun rewardsEarnedAndPaid() {
        val me = api.accounts.register("13800000131", "secret123").apply { nickname = "我" }
        val fan = api.accounts.register("13800000132", "secret123").apply { nickname = "粉丝甲" }
        val star = api.accounts.register("13800000133", "secret123").apply { nickname = "主播乙" }
        val now = System.currentTimeMillis()
        val yesterday = now - 24 * 3600 * 1000L
        // Today me earns 1.50; yesterday me earns 2.00 + 0.50 = 2.50; today me pays 0.80, which
        // belongs only on the paid tab.
        api.finance.rewards.addAll(listOf(Finance.Reward(fan, me, BigDecimal("1.5"), "动态打赏", now),
            Finance.Reward(star, me, BigDecimal("2"), "短视频打赏", yesterday),
            Finance.Reward(fan, me, BigDecimal("0.5"), "短视频打赏", yesterday),
            Finance.Reward(me, star, BigDecimal("0.8"), "短视频打赏", now)))
        val main = Ui.meTab("13800000131", "secret123")
        tap(row(main, "我的打赏"))
        val rewards = opened(main, MyRewardActivity::class.java)
        val day = SimpleDateFormat("yyyy-MM-dd")
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Only resumed reward fragments are read, so pages not on screen add no texts; the later
        // check that "粉丝甲" is absent relies on this.
        fun shown() = rewards.supportFragmentManager.fragments.filter { it is MyRewardBaseFragment<*> && it.isResumed }
            .flatMap { texts(it.requireView().findViewById<RecyclerView>(R.id.recyclerView)) }
        // by day, newest first: a header with the day's sum, then who gave what for what
        assertTrue(settle(5000) { shown().contains("收入¥2.50") })
        // Each day gives six texts: the date, the day's sum, then giver, reason, time and signed
        // amount of its first row.
        assertEquals(listOf(day.format(now), "收入¥1.50", "粉丝甲", "动态打赏", time.format(now), "+1.50",
            day.format(yesterday), "收入¥2.50", "主播乙", "短视频打赏", time.format(yesterday), "+2.00"), shown().take(12))
        val earned = rewards.supportFragmentManager.fragments.first { it is MyEarnedRewardFragment }.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolling to the last item lays out the 0.50 row, which shown() can only see once
        // attached; indexOfSubList then finds its four texts in a row.
        earned.scrollToPosition(earned.adapter!!.itemCount - 1)
        assertTrue(settle { java.util.Collections.indexOfSubList(shown(), listOf("粉丝甲", "短视频打赏", time.format(yesterday), "+0.50")) >= 0 })
        // Page 1 of the pager is the paid tab.
        rewards.view<ViewPager>(R.id.viewPager).currentItem = 1
        assertTrue(settle { shown().contains("支出¥0.80") })
        assertEquals(listOf(day.format(now), "支出¥0.80", "主播乙", "短视频打赏", time.format(now), "-0.80"), shown().take(6))
        assertTrue("粉丝甲" !in shown())
    }

    @Test
    fun depositLoanAndRepay() {
        val me = api.accounts.register("13800000140", "secret123").apply {
            whb = BigDecimal(100); payPassword = EncryptUtil.encryptPwd3times("135790")
        }
        val main = Ui.meTab("13800000140", "secret123")
        // deposit 40 of the 100 micro coins
        tap(row(main, "存分"))
        val invest = opened(main, CurrencyManageInfoActivity::class.java)
        assertTrue(settle { invest.view<TextView>(R.id.tvBalance).text.toString() == "微核币余额：100" })
        assertEquals("年利率6%", invest.view<TextView>(R.id.tvRate).text.toString())
        // 5 is below the minimum of 10.
        type(invest.view(R.id.etAmount), "5")
        tap(invest.view(R.id.btnConfirm))
        assertTrue(Ui.toastSaid("请输入不少于10的数量"))
        type(invest.view(R.id.etAmount), "40")
        tap(invest.view(R.id.btnConfirm))
        Ui.payPassword("135790")
        assertTrue(Ui.toastSaid("存分成功"))
        // assertEquals on BigDecimal also compares scale, so the balance must be exactly 60, not
        // 60.00.
        assertEquals(BigDecimal(60), me.whb)
        assertTrue(settle { invest.view<TextView>(R.id.tvBalance).text.toString() == "微核币余额：60" })
        tap(invest.view(R.id.tv_toolbar_right_text))
        val investments = opened(invest, InvestHistoryActivity::class.java)
        val investList = investments.view<RecyclerView>(R.id.recyclerView)
        assertTrue(settle { texts(investList).containsAll(listOf("微核币", "30天后自动结算", "40", "年利率6%")) })
        tap(investList.getChildAt(0))
        val detail = opened(investments, InvestDetailActivity::class.java)
        // 40 at 6% a year for 30 days: 0.20
        assertTrue(settle { detail.view<SettingItemView>(R.id.sivInterest).value == "0.2" })
        assertEquals("未结算", detail.view<SettingItemView>(R.id.sivIsTakeOut).value)
        // The order name shown is the id of the one investment the api holds.
        assertEquals(api.finance.invests.single().id, detail.view<SettingItemView>(R.id.sivOrderName).value)
        // borrow 50, then repay it with a day's interest at 12% a year
        tap(row(main, "借分"))
        val loan = opened(main, CurrencyManageInfoActivity::class.java)
        assertTrue(settle { loan.view<TextView>(R.id.tvBalance).text.toString() == "微核币余额：60" })
        type(loan.view(R.id.etAmount), "50")
        tap(loan.view(R.id.btnConfirm))
        Ui.payPassword("135790")
        assertTrue(Ui.toastSaid("借分成功"))
        // 60 + 50 borrowed gives 110.
        assertEquals(BigDecimal(110), me.whb)
        tap(loan.view(R.id.tv_toolbar_right_text))
        val loans = opened(loan, LoanHistoryActivity::class.java)
        val loanList = loans.view<RecyclerView>(R.id.recyclerView)
        assertTrue(settle { texts(loanList).containsAll(listOf("微核币", "50", "年利率:12%", "待还分")) })
        tap(loanList.getChildAt(0).findViewById(R.id.btn_loan_repay))
        val repay = opened(loans, LoanRepayActivity::class.java)
        // 50 borrowed plus 0.02 interest is due.
        assertEquals("50.02", repay.view<TextView>(R.id.tvRepayAmount).text.toString())
        tap(repay.view(R.id.btnRepayConfirm))
        Ui.payPassword("135790")
        assertTrue(Ui.toastSaid("还分成功"))
        // 110 − 50.02 leaves 59.98.
        assertEquals(BigDecimal("59.98"), me.whb)
        Ui.returnResult(repay, loans)
        assertTrue(settle { texts(loanList).contains("已还分") })
        // Once repaid, the row hides its repay button.
        assertTrue(loanList.getChildAt(0).findViewById<View>(R.id.btn_loan_repay).visibility == View.GONE)
    }
}
