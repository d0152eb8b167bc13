/*
 * Runs the main screen: four tab fragments in one container, switched by the bottom tab bar, plus
 * handlers for rows and buttons wired through android:onClick in the layouts. selectTab hides the
 * current fragment and shows the chosen one, making it from tabFactories only when no fragment
 * with its tag exists, so each tab keeps its state while hidden. The selected index is saved with
 * the instance state and read back in onCreate. Each creation also fetches the sign tip from the
 * app-wide AppViewModel and shows the daily ad at most once per calendar day.
 */
package com.calridex.weihelite.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import androidx.appcompat.app.AlertDialog
import android.widget.EditText
import com.calridex.weihelite.microkernel.ui.message.AppMessageActivity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calridex.weihelite.R
import com.calridex.weihelite.financial.feature.financial.CurrencyActivity
import com.calridex.weihelite.financial.feature.financial.ExchangeActivity
import com.calridex.weihelite.financial.feature.financial.MyWalletActivity
import com.calridex.weihelite.financial.feature.financial.RechargeActivity
import com.calridex.weihelite.financial.feature.authentication.AuthenticationMessageActivity
import com.calridex.weihelite.financial.feature.me.MainMicroMeFragment
import com.calridex.weihelite.financial.feature.payment.MerchantCenterActivity
import com.calridex.weihelite.financial.feature.me.MyFamilyActivity
import com.calridex.weihelite.financial.feature.financial.CollectionsCodeActivity
import com.calridex.weihelite.financial.feature.financial.MyRewardActivity
import com.calridex.weihelite.financial.feature.manage.CurrencyManageInfoActivity
import com.calridex.weihelite.financial.model.entity.manage.CurrencyManage
import com.calridex.weihelite.microkernel.ui.dynamic.DynamicFragment
import com.calridex.weihelite.microkernel.ui.nearly.NearlyActivity
import com.calridex.weihelite.microkernel.ui.nearly.NearlyUserActivity
import com.calridex.weihelite.microkernel.ui.nearly.TheSameCityUserActivity
import com.calridex.weihelite.netshop.shoppingcart.ShoppingCart4Fragment
import com.calridex.weihelite.shortvideo.feature.homepage.ShortVideoMainFragment
import com.calridex.weihelite.shortvideo.feature.record.VideoRecordActivity
import com.calridex.weihelite.ui.BaseActivity
import com.calridex.weihelite.microkernel.utils.SPManager
import com.calridex.weihelite.ui.activity.ad.NewsADActivity
import com.calridex.weihelite.ui.activity.ad.NovelADActivity
import com.calridex.weihelite.ui.dialog.DailyAdDialogFragment
import com.calridex.weihelite.viewmodel.AppViewModel

/**
 * The main screen after login: moments, short video, shopping cart and "me" tabs over a bottom
 * tab bar. Each tab's fragment is made on first selection and then shown or hidden.
 */
class MainActivity : BaseActivity() {
    /**
     * Order matches the children of main_tabs: child i selects factory i, so the tab bar must not
     * have more children than there are factories.
     */
    private val tabFactories = listOf<() -> Fragment>(
        { DynamicFragment() }, { ShortVideoMainFragment() }, { ShoppingCart4Fragment() }, { MainMicroMeFragment() })
    /**
     * -1 means no tab yet, so the first selectTab never returns early and finds nothing under the
     * tag main_tab_-1 to hide.
     */
    private var current = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val tabs = findViewById<LinearLayout>(R.id.main_tabs)
        // Each listener captures its own i, so every child selects its own tab.
        for (i in 0 until tabs.childCount) tabs.getChildAt(i).setOnClickListener { selectTab(i) }
        // On recreation the fragment manager restores the tab fragments with their tags, so the
        // saved tab is found and shown instead of added again.
        selectTab(savedInstanceState?.getInt(KEY_TAB) ?: 0)
        // Runs on every creation, including recreation; the stored day keeps the ad to once a day.
        showDailyAd()
    }

    /** Once a day, when the server's welfare tip has a picture: the daily ad (DailyAdDialogFragment). */
    private fun showDailyAd() {
        // Taken from the Application's store, so signTipResult is shared with other screens and
        // may already hold a value, which observe delivers at once.
        val appVM = getAppViewModelProvider()[AppViewModel::class.java]
        appVM.signTipResult.observe(this) {
            // The day as LocalDate text, compared with the day stored when the ad was last shown.
            val today = java.time.LocalDate.now().toString()
            val sp = SPManager.getInstance(this)
            // All three must hold: a successful result with data, a non-empty image url, and no ad
            // yet today. The day is stored before showing, so a later emission on the same day
            // does nothing.
            if (it.isSuccessDataNonNull && !it.data?.imgUrl.isNullOrEmpty() && sp.decodeString(KEY_DAILY_AD) != today) {
                sp.encode(KEY_DAILY_AD, today)
                DailyAdDialogFragment().show(supportFragmentManager, "daily_ad")
            }
        }
        // Each creation fetches again; the stored day, not the fetch, limits the ad.
        appVM.fetchSignTip()
    }

    private fun selectTab(index: Int) {
        // Reselecting the shown tab does nothing, so its fragment is not hidden and shown again.
        if (index == current) return
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // Tags are TAG plus index, such as main_tab_0; with current at -1 nothing is found and
        // nothing hidden.
        fm.findFragmentByTag(TAG + current)?.let { transaction.hide(it) }
        val fragment = fm.findFragmentByTag(TAG + index)
        // A tab's fragment is made only on its first selection; later it is shown again with its
        // state.
        if (fragment == null) transaction.add(R.id.main_container, tabFactories[index](), TAG + index)
        else transaction.show(fragment)
        // commit is asynchronous, so the fragment appears after this method returns.
        transaction.commit()
        current = index
        val tabs = findViewById<LinearLayout>(R.id.main_tabs)
        // Each child is cast to TextView; the selected one takes colorPrimary and the rest gray.
        for (i in 0 until tabs.childCount) {
            (tabs.getChildAt(i) as TextView).setTextColor(if (i == index) getColor(R.color.colorPrimary) else Color.GRAY)
        }
    }

    /** The "左邻右舍" row of the "me" tab (android:onClick): the family list. */
    fun openMyFamily(view: View) = startActivity(Intent(this, MyFamilyActivity::class.java))

    /** The "收款码" row of the "me" tab (android:onClick): my receive-money code. */
    fun openCollectionsCode(view: View) = startActivity(Intent(this, CollectionsCodeActivity::class.java))

    /** The "我的打赏" row of the "me" tab (android:onClick): rewards earned and paid. */
    fun openMyReward(view: View) = startActivity(Intent(this, MyRewardActivity::class.java))

    /** The "存分" and "借分" rows of the "me" tab (android:onClick): deposit or borrow micro coins. */
    fun openInvest(view: View) = CurrencyManageInfoActivity.openCurrencyManageInfo(this, REQUEST_MANAGE, CurrencyManage.TYPE_CURRENCY_INVEST)

    /**
     * Same request code as openInvest; only the type passed differs.
     */
    fun openLoan(view: View) = CurrencyManageInfoActivity.openCurrencyManageInfo(this, REQUEST_MANAGE, CurrencyManage.TYPE_CURRENCY_LOAN)

    /** The "商家中心" row of the "me" tab (android:onClick): collection methods, service status and hours. */
    fun openMerchantCenter(view: View) = startActivity(Intent(this, MerchantCenterActivity::class.java))

    /** The "充值记录" and "扫码付款" rows of the "me" tab (android:onClick): my recharge orders and complaints; pay a scanned code. */
    fun openPaymentRecord(view: View) =
        startActivity(Intent(this, com.calridex.weihelite.financial.feature.payment.PaymentRecordActivity::class.java))

    fun openScanPay(view: View) = startActivity(Intent(this, com.calridex.weihelite.financial.feature.scan.ScanPayActivity::class.java))

    /** The "附近", "附近的人" and "同城" rows of the "me" tab (android:onClick): people nearby and in my city. */
    fun openNearly(view: View) = startActivity(Intent(this, NearlyActivity::class.java))

    fun openNearlyUsers(view: View) = startActivity(Intent(this, NearlyUserActivity::class.java))

    fun openSameCityUsers(view: View) = startActivity(Intent(this, TheSameCityUserActivity::class.java))

    /** The "我的钱包" title of the "me" tab's wallet box (android:onClick): the wallet. */
    fun openMyWallet(view: View) = startActivity(Intent(this, MyWalletActivity::class.java))

    /** The wallet box's "充值" (android:onClick): recharge the balance. */
    fun openRecharge(view: View) = startActivity(Intent(this, RechargeActivity::class.java))

    /** The wallet box's "兑换" (android:onClick): balance to micro coins. */
    fun openExchange(view: View) = ExchangeActivity.openExchange(this, "3001", "3008")

    /** The "BRT" row of the "me" tab (android:onClick): the BRT currency, where it is bought and taken to cash. */
    fun openBrt(view: View) = CurrencyActivity.openCurrencyDetail(this, "3009")

    /** The "积分" row of the "me" tab (android:onClick): the integral currency, where it is taken out. */
    fun openIntegral(view: View) = CurrencyActivity.openCurrencyDetail(this, "3002")

    /** The "实名认证说明" row of the "me" tab (android:onClick): what real-name authentication is for, then to it. */
    fun openAuthIntro(view: View) = AuthenticationMessageActivity.start(this, "为什么要实名认证",
        "充值、提现等资金功能需先完成实名认证，证件信息仅用于核验身份。")

    /** The "消息" row of the "me" tab (android:onClick): greetings, interactions and notices by class. */
    fun openAppMessages(view: View) = startActivity(Intent(this, AppMessageActivity::class.java))

    /** The "新闻" and "小说" rows of the "me" tab (android:onClick): the news feed and the novels of the ad network. */
    fun openNewsAd(view: View) = startActivity(Intent(this, NewsADActivity::class.java))

    fun openNovelAd(view: View) = startActivity(Intent(this, NovelADActivity::class.java))

    /** The "系统公告" row of the "me" tab (android:onClick): the system notices. */
    fun openSystemNotices(view: View) = startActivity(Intent(this, SystemNoticeActivity::class.java))

    /** The "新的朋友" row of the "me" tab (android:onClick): friend requests. */
    fun openNewFriends(view: View) = startActivity(Intent(this, NewFriendPageActivity::class.java))

    /** The "群禁言" row of the "me" tab (android:onClick): asks for the group number, then its muted members. */
    fun openGroupMuted(view: View) {
        // Input is limited to digits, and the group number is passed on as text.
        val number = EditText(this).apply { inputType = InputType.TYPE_CLASS_NUMBER; hint = "群号" }
        // An empty field closes the dialog without opening the list; any digits go to
        // GroupMutedListActivity as typed.
        AlertDialog.Builder(this).setTitle("群禁言").setView(number)
            .setPositiveButton("确定") { _, _ ->
                if (number.text.isNotEmpty()) GroupMutedListActivity.openMutedUserList(this, number.text.toString())
            }.show()
    }

    /** The "+" beside the tab bar (android:onClick): open a live stream or take a short video. */
    fun openBottomAdd(view: View) = BottomAddPopupWindow(this, object : BottomAddPopupWindow.OnPopWindowItemClickListener {
        // Opening a live stream only shows a toast saying it is not supported yet.
        override fun onOpenLiveClick() = showToast("暂不支持开直播")
        // this@MainActivity is needed because plain this here is the listener object.
        override fun onTakeShortVideoClick() = startActivity(Intent(this@MainActivity, VideoRecordActivity::class.java))
    }).showPopupWindow(view)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate, with 0 when no state was saved.
        outState.putInt(KEY_TAB, current)
    }

    companion object {
        private const val TAG = "main_tab_"
        private const val KEY_DAILY_AD = "daily_ad_day"
        private const val KEY_TAB = "main_tab"
        /**
         * Request code for CurrencyManageInfoActivity, shared by the invest and loan rows.
         */
        private const val REQUEST_MANAGE = 10032
    }
}
