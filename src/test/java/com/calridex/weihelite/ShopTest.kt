/*
 * Exercises the cart tab, the live cards on the follow page, the wallet's profit screen, contact
 * reading and the delete confirmations, each test from a fresh install. cartTab logs in and opens
 * tab 2. View.row waits for a laid-out list row that shows a text, shows checks for any view
 * containing a text, and confirm waits for a CommonVer3Dialog, checks its message and presses one
 * of its buttons. The cart asserts read both the screen and the server's carts and favourites, so
 * each tap is checked against the state it changed.
 */
package com.calridex.weihelite

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.contact.PhoneContactManager
import com.calridex.weihelite.financial.feature.financial.MyWalletActivity
import com.calridex.weihelite.live.ui.main.profit.ProfitDetailActivity
import com.calridex.weihelite.live.ui.main.profit.ProfitDetailV3Activity
import com.calridex.weihelite.shortvideo.feature.homepage.ShortVideoHomeFragment
import com.calridex.weihelite.shortvideo.feature.homepage.ShortVideoMainFragment
import androidx.viewpager.widget.ViewPager
import com.calridex.weihelite.netshop.ordermanagement.createorder.CreateOrderActivity
import com.calridex.weihelite.standin.ApiStandIn
import com.calridex.weihelite.ui.activity.MainActivity
import com.calridex.weihelite.ui.dialog.CommonVer3Dialog
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The shopping cart tab, the live cards, the phone's contacts and the app's confirm dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp") // a tall screen: the cart list lays out all its rows
class ShopTest {
    companion object {
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    @Before fun install() = Ui.freshInstall()

    /** Logs in and opens the cart tab: its view. */
    private fun cartTab(phone: String): Pair<MainActivity, View> {
        val main = Ui.passwordLogin(Ui.toLogin(), phone, "secret123")
        tap((main.findViewById<ViewGroup>(R.id.main_tabs)).getChildAt(2))
        // The cart page is the fragment tagged "main_tab_2"; the activity is returned with it so
        // tests can also reach the activity's fragment manager.
        return main to main.supportFragmentManager.findFragmentByTag("main_tab_2")!!.requireView()
    }

    /** The list row that shows [text] in its view [id], once it shows. */
    private fun View.row(id: Int, text: String): View {
        // Only the children the RecyclerView has laid out are searched, so a row below the screen
        // would never be found; the tall-screen config keeps all cart rows laid out.
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        var row: View? = null
        settle { (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(id)?.text?.toString() == text }?.also { row = it } != null }
        // If the wait ends without a match, the test fails and names the text it looked for.
        return row ?: throw AssertionError("no row shows $text")
    }

    private fun View.shows(text: String): Boolean {
        val found = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, so a
        // shop name shown anywhere in the tab counts.
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.isNotEmpty()
    }

    /** Confirms the CommonVer3Dialog that [fm] shows with [message]. */
    private fun confirm(fm: FragmentManager, message: String, positive: Boolean = true) {
        var dialog: DialogFragment? = null
        // The dialog is looked up by type in the given manager, so the caller must pass the
        // manager that shows it: the cart fragment's child manager for the bottom bar, the
        // activity's manager for the row menu.
        settle { fm.fragments.filterIsInstance<CommonVer3Dialog>().firstOrNull()?.also { dialog = it } != null }
        val view = dialog!!.requireView()
        // The message is checked before any button is pressed, so a wrong dialog fails here
        // instead of acting.
        assertEquals(message, view.findViewById<TextView>(R.id.dialog_tv_content).text.toString())
        tap(view.findViewById(if (positive) R.id.dialog_btn_positive else R.id.dialog_btn_negative))
    }

    @Test
    fun cartSelectsSettlesDeletesAndMovesToFavourites() {
        val account = api.accounts.register("13900050001", "secret123")
        // addToCart returns the cart id that the settle request is later expected to carry; the
        // oranges go in with a count of 2.
        val orange = api.shop.addToCart(account, "p101", 2)
        api.shop.addToCart(account, "p102", 1)
        val pens = api.shop.addToCart(account, "p201", 1)
        val (main, cart) = cartTab("13900050001")
        cart.row(R.id.tvShopName, "鲜果铺")
        cart.row(R.id.tvShopName, "文具小站")
        cart.row(R.id.tvTitleId, "纯棉毛巾")
        // pick the oranges: the total and the count follow; settle sends their cart id
        tap(cart.row(R.id.tvGoodsName, "赣南脐橙 5斤装").findViewById<CheckBox>(R.id.cbItem))
        // The oranges' line comes to ¥59.80 for 2 pieces, and the button counts those 2 pieces,
        // not the single row.
        assertEquals("合计:¥59.80", cart.findViewById<TextView>(R.id.tvPayAmount).text.toString())
        assertEquals("去结算(2)", cart.findViewById<TextView>(R.id.tvGotopay).text.toString())
        // Ticking the shop box picks all of that shop's goods: the pens add ¥12.00 (71.80 − 59.80)
        // and 1 piece, which makes 3.
        tap(cart.row(R.id.tvShopName, "文具小站").findViewById<CheckBox>(R.id.cbShop))
        assertEquals("合计:¥71.80", cart.findViewById<TextView>(R.id.tvPayAmount).text.toString())
        assertEquals("去结算(3)", cart.findViewById<TextView>(R.id.tvGotopay).text.toString())
        tap(cart.row(R.id.tvGoodsName, "烟台红富士苹果").findViewById(R.id.btnSkuQuantityPlus))
        // The plus button changes the count on the server, so the test waits for p102's buyCount
        // to go from 1 to 2.
        assertTrue(settle { api.shop.carts[account]!!.first { it.product.productId == "p102" }.buyCount == 2 })
        tap(cart.findViewById(R.id.tvGotopay))
        val settled = Ui.started(main, CreateOrderActivity::class.java).getStringExtra("jsonPara")!!
        // The apples are not picked yet, so only the ids of the oranges and the pens are expected,
        // each quoted in the JSON.
        assertTrue(settled.contains("\"$orange\"") && settled.contains("\"$pens\""))
        // the apples picked too, then the oranges left out: the apples stay picked
        tap(cart.row(R.id.tvGoodsName, "烟台红富士苹果").findViewById<CheckBox>(R.id.cbItem))
        tap(cart.row(R.id.tvGoodsName, "赣南脐橙 5斤装").findViewById<CheckBox>(R.id.cbItem))
        // Now the apples (2 pieces) and the pens are picked: 51.00 − 12.00 leaves ¥39.00 for the
        // two apples.
        assertEquals("合计:¥51.00", cart.findViewById<TextView>(R.id.tvPayAmount).text.toString())
        // manage: delete the pens, move the apples to favourites
        tap(cart.findViewById(R.id.tvManagement))
        tap(cart.row(R.id.tvGoodsName, "中性笔 12支").findViewById(R.id.cbItem))
        tap(cart.findViewById(R.id.tvDelete))
        confirm(main.supportFragmentManager.findFragmentByTag("main_tab_2")!!.childFragmentManager, "确定要删除这1种商品吗？")
        // Deleting the only goods of 文具小站 removes its shop row as well.
        assertTrue(settle { !cart.shows("文具小站") })
        tap(cart.row(R.id.tvGoodsName, "烟台红富士苹果").findViewById(R.id.cbItem))
        tap(cart.findViewById(R.id.tvMoveToFav))
        confirm(main.supportFragmentManager.findFragmentByTag("main_tab_2")!!.childFragmentManager, "确定要将这1种商品移入我的收藏？")
        assertTrue(settle { !cart.shows("烟台红富士苹果") })
        // Only the oranges are left in the server cart, and p102 is now in the favourites set.
        assertEquals(listOf("p101"), api.shop.carts[account]!!.map { it.product.productId })
        assertEquals(setOf("p102"), api.shop.favourites[account])
    }

    @Test
    fun liveCardsOnTheFollowPageAndTheProfitDetail() {
        api.accounts.register("13900050002", "secret123")
        api.shop.goLive(api.accounts.register("13900050003", "secret123").apply { portraitUri = "" })
        val main = Ui.passwordLogin(Ui.toLogin(), "13900050002", "secret123")
        tap(main.view<ViewGroup>(R.id.main_tabs).getChildAt(1))
        settle { main.supportFragmentManager.fragments.any { it is ShortVideoMainFragment && it.view != null } }
        val videoTab = main.supportFragmentManager.fragments.first { it is ShortVideoMainFragment }
        settle { videoTab.childFragmentManager.fragments.any { it is ShortVideoHomeFragment && it.view != null } }
        val home = videoTab.childFragmentManager.fragments.first { it is ShortVideoHomeFragment }.requireView()
        // Page 0 of the home pager is the follow page, where the live strip llSteaming is shown.
        home.findViewById<ViewPager>(R.id.view_pager).currentItem = 0
        assertTrue(settle { home.findViewById<View>(R.id.llSteaming).isShown })
        // One account is live, so the strip holds one card.
        assertEquals(1, home.findViewById<RecyclerView>(R.id.rvSteaming).adapter!!.itemCount)
        // Closing hides the strip and leaves the tvSteamingOpen button to open it again.
        tap(home.findViewById(R.id.tvSteamingClose))
        assertTrue(home.findViewById<View>(R.id.tvSteamingOpen).isShown)
        // the wallet's gift profit opens the profit detail
        tap(main.view<ViewGroup>(R.id.main_tabs).getChildAt(3))
        val found = ArrayList<View>()
        // The wallet entry is found by its text inside clWallet, and the first match is tapped.
        main.findViewById<View>(R.id.clWallet).findViewsWithText(found, "我的钱包", View.FIND_VIEWS_WITH_TEXT)
        tap(found.first())
        val wallet = Ui.opened(main, MyWalletActivity::class.java)
        val services = wallet.view<RecyclerView>(R.id.rvWalletService)
        // The wait requires more than one child, so it ends only once the services list has bound
        // its rows.
        settle { services.childCount > 1 }
        tap((0 until services.childCount).map { services.getChildAt(it) }.first { it.shows("礼物收益") })
        val detail = Ui.opened(wallet, ProfitDetailActivity::class.java)
        // ProfitDetailActivity opens ProfitDetailV3Activity in turn, and the test passes once that
        // window shows 收益明细.
        assertTrue(Ui.opened(detail, ProfitDetailV3Activity::class.java).window.decorView.shows("收益明细"))
    }

    /** The device's contacts as the phone's contacts app keeps them. */
    class Contacts : ContentProvider() {
        /**
         * Two columns, display name and number, in the shape the contacts query reads.
         */
        val rows = MatrixCursor(arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER))
        override fun onCreate() = true
        /**
         * Every query ignores its projection and selection and returns the same cursor moved
         * before its first row, so each read starts at row 0 even after an earlier read.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = rows.also { it.moveToPosition(-1) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun phoneContactsAreRead() {
        // Registering under ContactsContract.AUTHORITY makes the app's contact queries reach this
        // provider.
        val contacts = Robolectric.buildContentProvider(Contacts::class.java)
            .create(ProviderInfo().apply { authority = ContactsContract.AUTHORITY }).get()
        contacts.rows.addRow(arrayOf("老张", "139-0005-0011"))
        contacts.rows.addRow(arrayOf("李四", "139 0005 0012"))
        Ui.launch()
        val read = PhoneContactManager.getInstance().allContactInfo
        // Numbers come back with their dashes and spaces removed, so "139-0005-0011" becomes
        // "13900050011", and the rows keep their insert order.
        assertEquals(listOf("老张" to "13900050011", "李四" to "13900050012"), read.map { it.name to it.phone })
    }

    @Test
    fun goodsMenuConfirmsBeforeDeleting() {
        val account = api.accounts.register("13900050004", "secret123")
        api.shop.addToCart(account, "p301", 1)
        val (main, cart) = cartTab("13900050004")
        // A long press on the goods opens the row's menu; the short settle gives the menu time to
        // appear before the row is looked up again for its delete icon.
        val openMenu = {
            cart.row(R.id.tvGoodsName, "纯棉毛巾").findViewById<View>(R.id.clGoods).performLongClick()
            settle(300)
            tap(cart.row(R.id.tvGoodsName, "纯棉毛巾").findViewById(R.id.ivCartMenuDel))
        }
        openMenu()
        // Cancelling keeps the row, so the server cart still holds its one item.
        confirm(main.supportFragmentManager, "是否删除该商品？", positive = false)
        assertEquals(1, api.shop.carts[account]!!.size)
        openMenu()
        confirm(main.supportFragmentManager, "是否删除该商品？")
        assertTrue(settle { api.shop.carts[account]!!.isEmpty() })
        // With the cart empty, its empty-state text shows.
        assertTrue(settle { cart.shows("挑点喜欢的装进购物车") })
    }
}
