/*
 * Drives the moments screens under Robolectric against the in-process api object. Each test seeds
 * accounts, friendships, posts or rewards straight into api, logs in through Ui, and taps through
 * activities and dialogs. It then checks both what the screens show and the state api holds
 * afterwards. The private helpers find views that appear only after async loading: feed takes one
 * page of the moments tab's ViewPager, dialogView searches nested fragment managers for a dialog,
 * and item scrolls a RecyclerView position by position until a row shows a text.
 */
package com.calridex.weihelite

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.opened
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.type
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.microkernel.ui.memonts.MomentsAddActivity
import com.calridex.weihelite.microkernel.ui.memonts.history.MyMomentsVisitorHistoryActivity
import com.calridex.weihelite.standin.Finance
import com.calridex.weihelite.microkernel.ui.memonts.MomentPrivacyDetailActivity
import com.calridex.weihelite.microkernel.ui.memonts.MomentsPrivacyActivity
import com.calridex.weihelite.microkernel.ui.memonts.MultiPrivacySelectContactActivity
import com.calridex.weihelite.ui.activity.NewFriendPageActivity
import com.calridex.weihelite.standin.Moments
import com.calridex.weihelite.microkernel.ui.dynamic.DynamicCommentFragment
import com.calridex.weihelite.microkernel.ui.dynamic.DynamicDetailActivity
import com.calridex.weihelite.microkernel.ui.dynamic.DynamicRewardFragment
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.standin.ApiStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Moments: publishing, the friends and recommended feeds, a post's detail, gifts, who can see a post, visitors. */
@RunWith(RobolectricTestRunner::class)
class MomentsTest {
    companion object {
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    @Before fun install() = Ui.freshInstall()

    /** The feed page (friends 0, recommended 1) of the moments tab, once it shows. */
    private fun feed(main: androidx.fragment.app.FragmentActivity, page: Int): View {
        val pager = main.view<ViewPager>(R.id.view_pager)
        pager.currentItem = page
        // A page change is not instant, so the looper runs for 300 ms to let the pager attach the
        // page's fragment before it is looked up.
        settle(300)
        // The moments tab is taken to be the visible top-level fragment whose view holds the
        // view_pager. Its child fragments are indexed by page, so page must follow the pager's
        // order, and requireView throws if that page has no view yet.
        val list = main.supportFragmentManager.fragments.first { it.isVisible && it.view?.findViewById<View>(R.id.view_pager) != null }
            .childFragmentManager.fragments[page].requireView()
        return list
    }

    /** The view of the dialog fragment [tag] (a tag or a class name) that shows on [main] or in one of its fragments. */
    private fun dialogView(main: androidx.fragment.app.FragmentActivity, tag: String): View {
        // Depth-first search: a fragment matches by tag or by simple class name, otherwise each
        // fragment's child manager is searched in turn. A dialog opened from a nested fragment is
        // found too, and the first match wins.
        fun find(fm: androidx.fragment.app.FragmentManager): androidx.fragment.app.Fragment? =
            fm.fragments.firstOrNull { it.tag == tag || it.javaClass.simpleName == tag } ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager) }
        // A shown DialogFragment gets its view only after its transaction runs, so this waits
        // until the match has a view.
        settle { find(main.supportFragmentManager)?.view != null }
        // The search runs again instead of keeping the earlier result, and the !! fails the test
        // if the dialog never appeared.
        return find(main.supportFragmentManager)!!.requireView()
    }

    /** The item of [list] that shows [text], scrolled to, once it does (null: it doesn't). */
    private fun item(list: View, text: String, shows: Boolean = true): View? {
        // The list view must contain a RecyclerView with the id recyclerView.
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        var found: View? = null
        // The whole scan repeats for up to 3000 ms until finding a row agrees with shows. A caller
        // can therefore wait either for a row to appear (shows = true) or for it to go away (shows
        // = false, expecting null back).
        settle(3000) {
            for (pos in 0 until (rv.adapter?.itemCount ?: 0)) {
                // RecyclerView binds only the rows near its scroll position, so each position is
                // scrolled to and given 30 ms of layout before the attached children are searched.
                // This reaches items far down the list.
                rv.scrollToPosition(pos)
                settle(30)
                // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given string,
                // ignoring case, so a shorter text can also match a longer one.
                found = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { child ->
                    ArrayList<View>().also { child.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
                }
                if (found != null) break
            }
            (found != null) == shows
        }
        return found
    }

    /** Taps the view [id] of the feed item that shows [text]. */
    private fun tapIn(list: View, text: String, id: Int) {
        // The feed gets 700 ms for pending loading and animation before the row is searched.
        settle(700)
        // The id is looked up inside the matching row, so the tap hits that post's own button and
        // not the first such button in the list. The !! fails the test if no row shows text.
        tap(item(list, text)!!.findViewById(id))
    }

    @Test
    fun publishAMomentWithAPicture() {
        val me = api.accounts.register("13900010001", "secret123").apply { nickname = "阿明" }
        val main = Ui.passwordLogin(Ui.toLogin(), "13900010001", "secret123")
        tap(main.view(R.id.ivAddDynamic))
        // The publish choice dialog is found by its tag, and its gallery entry opens the editor.
        tap(dialogView(main, "trendsPublish").findViewById(R.id.ll_gallery))
        val add = opened(main, MomentsAddActivity::class.java)
        type(add.view(R.id.etContent), "今天去爬山了")
        tap(add.view(R.id.tvAddMedia))
        // Ui.pickPicture answers the picker that tvAddMedia opened, and the label then counts one
        // chosen picture.
        Ui.pickPicture(add)
        assertEquals("已选择1张图片", add.view<TextView>(R.id.tvAddMedia).text.toString())
        tap(add.view(R.id.tvPublish))
        assertTrue(Ui.toastSaid("发表成功"))
        // single fails if publishing stored no post, or more than one post, for this author.
        val post = api.moments.posts.single { it.author == me }
        assertEquals(me, post.author)
        assertEquals("今天去爬山了", post.title)
        assertEquals(1, post.images.size)
        assertTrue(add.isFinishing)
        // The editor's result is delivered back to main before the friends feed is checked for the
        // new post.
        Ui.returnResult(add, main)
        assertNotNull(item(feed(main, 0), "今天去爬山了"))
    }

    @Test
    fun friendsAndRecommendedFeeds() {
        val me = api.accounts.register("13900010002", "secret123").apply { nickname = "小周" }
        val friend = api.accounts.register("13900010003", "secret123").apply { nickname = "小李" }
        val stranger = api.accounts.register("13900010004", "secret123").apply { nickname = "小陈" }
        // The friendship is written directly into api by setting the request's status to 20. This
        // is the same value the visibility test waits for after tapping agree.
        api.messages.requestFriend(friend, me, "你好").status = 20
        val mine = api.moments.post(me, "我的第一条动态", 1, null, null)
        // Ten friend posts plus my own make eleven, one more than the first page holds, so my
        // earlier post can be reached only by loading more.
        for (i in 1..10) api.moments.post(friend, "小李的动态$i", 1, null, null)
        val strangers = api.moments.post(stranger, "小陈的动态", 1, null, null)
        val main = Ui.passwordLogin(Ui.toLogin(), "13900010002", "secret123")
        val friends = feed(main, 0)
        // the first page holds the ten newest; an ad slot after the second fails to load and the feed goes on
        assertNotNull(item(friends, "小李的动态10"))
        assertNotNull(item(friends, "小李的动态1"))
        // A stranger's post must not appear among friends; shows = false makes item wait until the
        // post is absent.
        assertNull(item(friends, "小陈的动态", false))
        // pulling up at the end loads the next page, older than the last shown
        friends.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        assertNotNull(item(friends, "我的第一条动态"))
        // With posts in creation order, posts[1] is the friend's first post, the last row of the
        // first page. The logged load-more request must carry its time as lasttimestamp, and the
        // logged reply must end with -> 2000.
        assertTrue(api.lastLogged("GET discover/dynamic/friend_dynamic_size {lasttimestamp=${api.moments.posts[1].time}")!!.endsWith("-> 2000"))
        // delete my post
        tapIn(friends, "我的第一条动态", R.id.flMore)
        tap(dialogView(main, "delete dialog").findViewById(R.id.dialog_btn_positive))
        // settle returns whether its condition came true in time, so the assert fails if the
        // deletion never reached api.
        assertTrue(settle { !api.moments.posts.contains(mine) })
        assertNull(item(friends, "我的第一条动态", false))
        // like, then unlike
        val liked = api.moments.posts.first { it.title == "小李的动态9" }
        tapIn(friends, "小李的动态9", R.id.llDynamicLike)
        assertTrue(settle { liked.likes.contains(me) })
        // a pull down refreshes the feed with the count
        friends.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        assertTrue(settle { item(friends, "小李的动态9")?.findViewById<TextView>(R.id.tvDynamicLike)?.text.toString() == "1" })
        // A second tap on the same button removes my like, leaving the like set empty.
        tapIn(friends, "小李的动态9", R.id.llDynamicLike)
        assertTrue(settle { liked.likes.isEmpty() })
        // recommended: others' posts; "not interested" takes one away
        val recommended = feed(main, 1)
        assertNotNull(item(recommended, "小陈的动态"))
        tapIn(recommended, "小陈的动态", R.id.flMore)
        // The more menu is a PopupWindow outside the activity's view tree, so it is reached
        // through Robolectric's latest popup of the application.
        val more = shadowOf(main.application).latestPopupWindow.contentView
        // single fails unless exactly one view in the popup shows this option.
        tap(ArrayList<View>().also { more.findViewsWithText(it, "不感兴趣", View.FIND_VIEWS_WITH_TEXT) }.single())
        // The choice must add me to the post's uninterested set, and the post must then leave the
        // recommended list.
        assertTrue(settle { strangers.uninterested.contains(me) })
        assertNull(item(recommended, "小陈的动态", false))
    }

    @Test
    fun sendAGiftFromTheWallet() {
        val me = api.accounts.register("13900010005", "secret123").apply {
            // The balance whb starts at 10, and the pay password is stored in the form
            // EncryptUtil.encryptPwd3times gives. Ui.payPassword later types the same plain
            // digits.
            nickname = "小吴"; whb = java.math.BigDecimal(10); payPassword = EncryptUtil.encryptPwd3times("135790") }
        val friend = api.accounts.register("13900010006", "secret123").apply { nickname = "小郑" }
        api.messages.requestFriend(friend, me, "你好").status = 20
        val post = api.moments.post(friend, "小郑的新车", 1, null, null)
        val main = Ui.passwordLogin(Ui.toLogin(), "13900010005", "secret123")
        val friends = feed(main, 0)
        tapIn(friends, "小郑的新车", R.id.llDynamicReward)
        // The gift list is a var because the dialog is fetched again after it reopens, and the old
        // view belongs to the closed dialog.
        var gifts = Ui.dialog(main, "GiftListFragment").requireView()
        assertTrue(settle { gifts.findViewById<TextView>(R.id.tvBalance).text.toString() == "10" })
        tap(giftItem(gifts, "棒棒糖"))
        tap(gifts.findViewById(R.id.tvGive))
        Ui.payPassword("135790")
        assertTrue(settle { post.gifts.size == 1 })
        // The first gift moves 5 out of my balance (10 → 5), and the author's whb must equal 5
        // afterwards.
        assertEquals(java.math.BigDecimal(5), me.whb)
        assertEquals(java.math.BigDecimal(5), friend.whb)
        // a gift dearer than the balance: the app says so and sends nothing
        tapIn(friends, "小郑的新车", R.id.llDynamicReward)
        // The reopened dialog gets 500 ms before it is looked up.
        settle(500)
        gifts = Ui.dialog(main, "GiftListFragment").requireView()
        assertTrue(settle { gifts.findViewById<TextView>(R.id.tvBalance).text.toString() == "5" })
        tap(giftItem(gifts, "跑车"))
        tap(gifts.findViewById(R.id.tvGive))
        // With 5 left, the dearer gift only raises a toast: the post keeps one gift and my balance
        // stays at 5.
        assertTrue(Ui.toastSaid("余额不足，请先充值"))
        assertEquals(1, post.gifts.size)
        assertEquals(java.math.BigDecimal(5), me.whb)
    }

    /**
     * Unlike item, this helper never scrolls: the gift must already be among the attached rows. It
     * waits through settle until one row shows name, and the !! fails the test otherwise.
     */
    private fun giftItem(gifts: View, name: String): View {
        val rv = gifts.findViewById<RecyclerView>(R.id.recycler_view)
        var found: View? = null
        settle { found = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { child ->
            ArrayList<View>().also { child.findViewsWithText(it, name, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }; found != null }
        return found!!
    }

    @Test
    fun myVisitors() {
        val me = api.accounts.register("13900010007", "secret123").apply { nickname = "小孙" }
        val visitor = api.accounts.register("13900010008", "secret123").apply { nickname = "小钱" }
        // The only link seeded between the two accounts is a reward from visitor to me, made now.
        // The history screen must then list visitor by nickname.
        api.finance.rewards.add(Finance.Reward(visitor, me, java.math.BigDecimal(5), "动态礼物", System.currentTimeMillis()))
        val main = Ui.passwordLogin(Ui.toLogin(), "13900010007", "secret123")
        tap(main.view(R.id.profile_image))
        val visitors = opened(main, MyMomentsVisitorHistoryActivity::class.java)
        assertTrue(settle { ArrayList<View>().also { visitors.window.decorView.findViewsWithText(it, "小钱", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() })
    }

    @Test
    fun postDetailWithLikesCommentsAndRewards() {
        val me = api.accounts.register("13900010009", "secret123").apply { nickname = "小冯" }
        val author = api.accounts.register("13900010010", "secret123").apply { nickname = "小陆" }
        val fan = api.accounts.register("13900010011", "secret123").apply { nickname = "小蒋" }
        api.messages.requestFriend(author, me, "你好").status = 20
        val post = api.moments.post(author, "小陆的日落", 1, null, null)
        post.likes.add(fan)
        // The gift uses api's first gift item, and fan's like is the only like before mine.
        post.gifts.add(Moments.Gift(fan, api.moments.giftItems[0]))
        val main = Ui.passwordLogin(Ui.toLogin(), "13900010009", "secret123")
        assertEquals("the rose's worth of gifts", "1", item(feed(main, 0), "小陆的日落")!!.findViewById<TextView>(R.id.tvDynamicReward).text.toString())
        tapIn(feed(main, 0), "小陆的日落", R.id.tvContent)
        val detail = opened(main, DynamicDetailActivity::class.java)
        val likes = detail.view<RecyclerView>(R.id.likeRecyclerView)
        assertTrue(settle { likes.adapter?.itemCount == 1 })
        assertEquals("no video box on a post without video", View.GONE, detail.view<View>(R.id.video_view).visibility)
        // The like and comment buttons of the detail live in its footer and the more button in its
        // header, so each is searched inside the right part.
        tap(detail.findViewById<View>(R.id.footer).findViewById(R.id.llDynamicLike))
        assertTrue(settle { post.likes.contains(me) && likes.adapter?.itemCount == 2 })
        // comment, reply, the reply thread, delete
        tap(detail.findViewById<View>(R.id.footer).findViewById(R.id.llDynamicComment))
        // The editor is a dialog tagged comment_edit. It is looked up again for the reply, because
        // a new dialog opens then.
        var edit = dialogView(detail, "comment_edit")
        type(edit.findViewById(R.id.etComment), "真好看")
        tap(edit.findViewById(R.id.tvSend))
        assertTrue(settle { post.comments.size == 1 })
        assertTrue(settle { detail.findViewById<View>(R.id.footer).findViewById<TextView>(R.id.tvDynamicComment).text.toString() == "1" })
        val comments = detail.supportFragmentManager.fragments.filterIsInstance<DynamicCommentFragment>().first().requireView()
        tapIn(comments, "真好看", R.id.tvReply)
        settle(300)
        edit = dialogView(detail, "comment_edit")
        type(edit.findViewById(R.id.etComment), "谢谢夸奖")
        tap(edit.findViewById(R.id.tvSend))
        // The reply is stored as the second comment, with the first comment as its parent.
        assertTrue(settle { post.comments.size == 2 && post.comments[1].parent == post.comments[0] })
        // After a refresh, the parent comment's row must show the count of its replies.
        detail.view<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        assertTrue(settle { item(comments, "共1条回复")?.isShown == true })
        tapIn(comments, "真好看", R.id.llShowMore)
        val thread = dialogView(detail, "DynamicCommentMoreDialog")
        assertNotNull(item(thread, "谢谢夸奖"))
        // A long press on the reply opens a bottom list whose delete option asks for confirmation
        // in a CommonVer3Dialog. The positive button of that dialog removes the reply.
        item(thread, "谢谢夸奖")!!.performLongClick()
        settle(300)
        tap(item(dialogView(detail, "BottomSelectListDialog"), "删除评论"))
        tap(dialogView(detail, "CommonVer3Dialog").findViewById(R.id.dialog_btn_positive))
        assertTrue(settle { post.comments.size == 1 })
        // the rewards tab lists who gave gifts
        detail.view<ViewPager>(R.id.viewPager).currentItem = 1
        val rewards = detail.supportFragmentManager.fragments.filterIsInstance<DynamicRewardFragment>().first().requireView()
        assertNotNull(item(rewards, "小蒋"))
        // the more menu of another's post: report
        tap(detail.findViewById<View>(R.id.header).findViewById(R.id.flMore))
        val more = shadowOf(detail.application).latestPopupWindow.contentView
        tap(ArrayList<View>().also { more.findViewsWithText(it, "举报", View.FIND_VIEWS_WITH_TEXT) }.single())
        // Ui.started checks that the report screen was started from detail.
        Ui.started(detail, com.calridex.weihelite.ui.activity.report.ReportActivity::class.java)
    }

    /**
     * Returns the first view under root whose text contains text, without waiting or scrolling, or
     * null if there is none.
     */
    private fun withText(root: View, text: String): View? =
        ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()

    @Test
    fun whoCanSeeAPost() {
        val me = api.accounts.register("13900010012", "secret123").apply { nickname = "小何" }
        val friend = api.accounts.register("13900010013", "secret123").apply { nickname = "小吕" }
        val other = api.accounts.register("13900010014", "secret123").apply { nickname = "小郑" }
        // Both people ask me, and the requests are accepted by tapping agree in the app. The
        // assert message below ties this to the local friend list.
        val requests = listOf(api.messages.requestFriend(friend, me, "我是小吕"), api.messages.requestFriend(other, me, "我是小郑"))
        val main = Ui.meTab("13900010012", "secret123")
        tap(withText(main.window.decorView, "新的朋友"))
        val page = opened(main, NewFriendPageActivity::class.java)
        tap(item(page.window.decorView, "我是小吕")!!.findViewById(R.id.btnAgree))
        tap(item(page.window.decorView, "我是小郑")!!.findViewById(R.id.btnAgree))
        assertTrue(settle { requests.all { it.status == 20 } })
        settle(500)
        // Child 0 of main_tabs leads back from the me tab to the tab that holds ivAddDynamic.
        tap(main.view<android.view.ViewGroup>(R.id.main_tabs).getChildAt(0))
        tap(main.view(R.id.ivAddDynamic))
        tap(dialogView(main, "trendsPublish").findViewById(R.id.ll_gallery))
        val add = opened(main, MomentsAddActivity::class.java)
        type(add.view(R.id.etContent), "只给朋友看的动态")
        tap(add.view(R.id.tvPrivacy))
        val privacy = opened(add, MomentsPrivacyActivity::class.java)
        tap(privacy.view(R.id.cl_to_whom))
        tap(privacy.view(R.id.ll_select_to_whom_in_contact))
        val pick = opened(privacy, MultiPrivacySelectContactActivity::class.java)
        // Depth-first search that returns the first ListView in the tree, because the picker's
        // list is found by type and not by id.
        fun listIn(v: View): android.widget.ListView? = v as? android.widget.ListView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }
        val list = listIn(pick.window.decorView)!!
        // Both the adapter count and the attached children must reach 2, so that getChildAt below
        // can read each row.
        assertTrue("the agreed friends are not in the local friend list", settle(3000) { list.adapter?.count == 2 && list.childCount == 2 })
        // each friend by the name of the request
        val names = (0 until 2).map { (list.getChildAt(it) as TextView).text.toString() }
        assertEquals(setOf("小吕", "小郑"), names.toSet())
        // The row order is not fixed, so the friend's row is located by name.
        val at = names.indexOf("小吕")
        list.performItemClick(list.getChildAt(at), at, 0)
        tap(withText(pick.window.decorView, "确定"))
        // Results are passed back down the chain pick → privacy → add before the label and the
        // publish are checked.
        Ui.returnResult(pick, privacy)
        tap(privacy.view(R.id.btn_finish))
        Ui.returnResult(privacy, add)
        assertEquals("部分可见", add.view<TextView>(R.id.tvPrivacy).text.toString())
        tap(add.view(R.id.tvPublish))
        assertTrue(Ui.toastSaid("发表成功"))
        val post = api.moments.posts.single { it.author == me }
        // The stored post must carry kind 3 and exactly the chosen friend's id.
        assertEquals(3, post.kind)
        assertEquals(listOf(friend.id), post.userIds)
        Ui.returnResult(add, main)
        // the post's privacy icon: who may see it
        tapIn(feed(main, 0), "只给朋友看的动态", R.id.ivPrivacyIcon)
        val who = opened(main, MomentPrivacyDetailActivity::class.java)
        assertTrue(settle { withText(who.window.decorView, "小吕") != null })
    }
}
