/*
 * Drives the search flow end to end under Robolectric. Each test seeds posts, news, videos and
 * goods through `api`, logs in, reaches MicroSearchActivity from the short-video tab's search
 * icon, and checks what MicroSearchResultActivity lists. searchScreen does the login and
 * navigation, tab selects a result tab and waits for its page, and rows reads the items its
 * adapter holds. Every test starts from Ui.freshInstall, and ApiStandIn.stop runs once, after the
 * last test of the class.
 */
package com.calridex.weihelite

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.type
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.microkernel.ui.dynamic.DynamicDetailActivity
import com.calridex.weihelite.search.feature.searchinput.MicroSearchActivity
import com.calridex.weihelite.search.feature.searchresult.MicroSearchResultActivity
import com.calridex.weihelite.search.feature.searchresult.fragment.MicroSearchAllFragment
import com.calridex.weihelite.search.feature.searchresult.fragment.MicroSearchConversationFragment
import com.calridex.weihelite.search.feature.searchresult.fragment.MicroSearchGoodsFragment
import com.calridex.weihelite.search.feature.searchresult.fragment.MicroSearchShortVideoFragment
import com.calridex.weihelite.search.model.api.goods.GoodsSearchResult
import com.calridex.weihelite.search.model.api.moment.MomentSearchResult
import com.calridex.weihelite.search.model.api.news.NewsSearchResult
import com.calridex.weihelite.search.model.api.shortvideo.SVItemSearchResult
import com.calridex.weihelite.search.model.api.shortvideo.ShortVideoSearchResult
import com.calridex.weihelite.search.model.listitem.SearchConversationItem
import com.calridex.weihelite.search.model.listitem.SearchResultItem
import com.calridex.weihelite.shortvideo.feature.homepage.ShortVideoHomeFragment
import com.calridex.weihelite.shortvideo.feature.homepage.ShortVideoMainFragment
import com.calridex.weihelite.standin.ApiStandIn
import com.google.android.material.tabs.TabLayout
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo
import io.rong.message.TextMessage
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer

/** "搜一搜": from the short-video tab, a word searched over posts, news, videos, goods and the chats on the device. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    companion object {
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    @Before fun install() {
        // Resets the app before each test, so no login or chat carries over from the test before.
        Ui.freshInstall()
        // the device's player, for the short-video feed under the search button (nothing is decoded here)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(15_000, 0) }
    }

    /** Logs in, opens the short-video tab and its search button: the search screen. */
    private fun searchScreen(phone: String): MicroSearchActivity {
        val main = Ui.passwordLogin(Ui.toLogin(), phone, "secret123")
        // Index 1 of main_tabs is the tab whose fragment is ShortVideoMainFragment, as the wait
        // below shows.
        tap(main.view<ViewGroup>(R.id.main_tabs).getChildAt(1))
        var home: Fragment? = null
        // The home fragment lives in ShortVideoMainFragment's child manager and only counts once
        // its view exists, because the search icon is looked up in that view; `also` keeps it for
        // the tap.
        settle { main.supportFragmentManager.fragments.filterIsInstance<ShortVideoMainFragment>().firstOrNull()
            ?.childFragmentManager?.fragments?.firstOrNull { it is ShortVideoHomeFragment && it.view != null }?.also { home = it } != null }
        tap(home!!.requireView().findViewById(R.id.iv_search))
        return Ui.opened(main, MicroSearchActivity::class.java)
    }

    /** The result tab of [cls] on [result] once its list holds rows (or its empty text shows). */
    private fun <T : Fragment> tab(result: FragmentActivity, cls: Class<T>, index: Int): View {
        // The tests use these indices: 0 for all results, 2 for short videos, 3 for goods and 4
        // for conversations. Clicking the tab's view selects it the way a user tap would.
        result.view<TabLayout>(R.id.searchTabLayout).getTabAt(index)!!.view.performClick()
        var page: View? = null
        // A tab counts as loaded when its list holds at least one item or its tvEmptyView is
        // visible, so a search with no match returns too; this wait gets 3000 ms instead of the
        // default.
        settle(3000) { result.supportFragmentManager.fragments.firstOrNull { cls.isInstance(it) }?.view?.takeIf {
            (it.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) > 0 ||
                it.findViewById<View>(R.id.tvEmptyView).visibility == View.VISIBLE }?.also { page = it } != null }
        return page!!
    }

    /**
     * The adapter is a BaseQuickAdapter whose data is the whole item list, including title rows
     * and rows not yet laid out, so the asserts do not depend on screen size.
     */
    @Suppress("UNCHECKED_CAST")
    private fun rows(page: View) = (page.findViewById<RecyclerView>(R.id.recyclerView).adapter as
        com.chad.library.adapter.base.BaseQuickAdapter<SearchResultItem, *>).data

    @Test
    fun wordFoundAcrossTabsAndOpened() {
        api.accounts.register("13900070001", "secret123")
        val friend = api.accounts.register("13900070002", "secret123").apply { nickname = "阿山" }
        val post = api.moments.post(friend, "周末去爬山", 1, null, null)
        api.moments.post(friend, "今天吃火锅", 1, null, null)
        api.shortVideos.post(friend, "爬山日出")
        api.search.addGoods("登山杖 爬山必备", "59.00")
        api.search.addNews("秋季爬山注意事项")
        val search = searchScreen("13900070001")
        // the friend writes; the chat is kept on the device
        RongIMClient.push(Message.obtain(friend.id, Conversation.ConversationType.PRIVATE,
            TextMessage.obtain("明天一起去爬山吗").apply { userInfo = UserInfo(friend.id, "阿山", null) }))
        type(search.view(R.id.etMicroSearch), "爬山")
        tap(search.view(R.id.btn_micro_search))
        val result = Ui.opened(search, MicroSearchResultActivity::class.java)

        // Rows with isTitle set are dropped, so that only result items are filtered by type.
        val all = rows(tab(result, MicroSearchAllFragment::class.java, 0)).filter { !it.isTitle }
        // "今天吃火锅" also belongs to the friend but lacks the word, so only "周末去爬山" may be found.
        assertEquals(listOf("周末去爬山"), all.filterIsInstance<MomentSearchResult>().map { it.contentText })
        assertEquals(listOf("秋季爬山注意事项"), all.filterIsInstance<NewsSearchResult>().map { it.contentText })
        // Short videos come grouped: each ShortVideoSearchResult holds its videos in dataItems,
        // which flatMap merges into one list.
        assertEquals(listOf("爬山日出"), all.filterIsInstance<ShortVideoSearchResult>().flatMap { it.dataItems }.map { it.contentText })
        assertEquals(listOf("登山杖 爬山必备"), all.filterIsInstance<GoodsSearchResult>().map { it.contentText })
        // The chat pushed above matches by its message text and is listed under the sender's
        // nickname.
        assertEquals(listOf("阿山"), all.filterIsInstance<SearchConversationItem>().map { it.name })

        // Each tab's page is found by its fragment class rather than by position, so the tabs can
        // be opened in any order.
        val goods = tab(result, MicroSearchGoodsFragment::class.java, 3)
        assertEquals(listOf("59.00"), rows(goods).filterIsInstance<GoodsSearchResult>().map { it.salePrice })
        val videos = tab(result, MicroSearchShortVideoFragment::class.java, 2)
        assertEquals(listOf("爬山日出"), rows(videos).filterIsInstance<SVItemSearchResult>().map { it.contentText })
        val chats = tab(result, MicroSearchConversationFragment::class.java, 4).findViewById<RecyclerView>(R.id.recyclerView)
        // findViewHolderForAdapterPosition returns null until the row is laid out, so the test
        // waits for position 1 before reading it.
        settle { chats.findViewHolderForAdapterPosition(1) != null }
        // For this private chat, the row shows the nickname with the suffix "（个人）", and the pushed
        // text below it.
        assertEquals("阿山（个人）", chats.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_nickname).text.toString())
        assertEquals("明天一起去爬山吗",
            chats.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_conversation_content).text.toString())

        // the post found opens its detail
        val list = tab(result, MicroSearchAllFragment::class.java, 0).findViewById<RecyclerView>(R.id.recyclerView)
        settle { list.findViewHolderForAdapterPosition(1) != null }
        tap(list.findViewHolderForAdapterPosition(1)!!.itemView)
        // The detail activity receives the post's id as the "dynamicId" extra.
        assertEquals(post.id, Ui.started(result, DynamicDetailActivity::class.java).getStringExtra("dynamicId"))
    }

    @Test
    fun wordWithNoMatchShowsEmpty() {
        api.accounts.register("13900070003", "secret123")
        // 潜水镜 shares only 潜水 with the word 潜水艇, so a goods search for the full word must not list
        // it.
        api.search.addGoods("潜水镜", "88.00")
        val search = searchScreen("13900070003")
        // The search button is not tapped here; a category row of the search screen starts the
        // search instead.
        type(search.view(R.id.etMicroSearch), "潜水艇")
        // the category "商城" (goods)
        val categories = search.view<RecyclerView>(R.id.recyclerView)
        // Position 2 of the category list is the row tapped, and the wait covers the binding of
        // its view holder.
        settle { categories.findViewHolderForAdapterPosition(2) != null }
        tap(categories.findViewHolderForAdapterPosition(2)!!.itemView)
        val result = Ui.opened(search, MicroSearchResultActivity::class.java)
        val goods = tab(result, MicroSearchGoodsFragment::class.java, 3)
        // The empty text appears only after the search finishes, so its visibility is awaited and
        // asserted.
        assertTrue(settle { goods.findViewById<View>(R.id.tvEmptyView).visibility == View.VISIBLE })
        // The message quotes the typed word between “ and ”.
        assertEquals("没有搜索到“潜水艇”相关的内容", goods.findViewById<TextView>(R.id.tvEmptyView).text.toString())
    }
}
