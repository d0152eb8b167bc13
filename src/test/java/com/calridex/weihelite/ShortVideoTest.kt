/*
 * Robolectric tests of the short-video tab: each logs in with a password, taps the second tab of
 * the main screen and finds the wanted fragment through the fragment managers, waiting with settle
 * until it has a view. Feed pages are reached through the ViewPager2's inner RecyclerView and the
 * TiktokAdapter.ViewHolder each page holds as its tag, and controller buttons are found by their
 * text. The tests then check the screens against api.shortVideos, api.accounts and api.moments:
 * play counts, likes, follows, deletions, profile counts, rewards and upload tokens. Before each
 * test the media player shadow reports every video as 15 seconds long.
 */
package com.calridex.weihelite

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.search.feature.searchinput.MicroSearchActivity
import com.calridex.weihelite.shortvideo.feature.homepage.SVCareFeedFragment
import com.calridex.weihelite.shortvideo.feature.homepage.ShortVideoHomeFragment
import com.calridex.weihelite.shortvideo.feature.homepage.ShortVideoMainFragment
import com.calridex.weihelite.shortvideo.feature.homepage.ShortVideoRecommendFeedFragment
import com.calridex.weihelite.shortvideo.feature.homepage.adapter.TiktokAdapter
import com.calridex.weihelite.shortvideo.feature.record.VideoRecordActivity
import com.calridex.weihelite.standin.Accounts.Account
import com.calridex.weihelite.standin.ApiStandIn
import com.calridex.weihelite.ui.activity.MainActivity
import com.calridex.weihelite.videoview.IjkVideoView
import androidx.recyclerview.widget.RecyclerView
import com.calridex.weihelite.microkernel.ui.memonts.MomentsAddActivity
import com.calridex.weihelite.shortvideo.feature.carelist.SVCareListActivity
import com.calridex.weihelite.shortvideo.feature.playlist.SVPlayListActivity
import com.calridex.weihelite.shortvideo.feature.profile.UserProfileFragment
import com.calridex.weihelite.shortvideo.feature.publish.SVPublishActivity
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.ui.dialog.BottomSelectListDialog
import java.math.BigDecimal
import java.util.concurrent.ConcurrentHashMap
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

/** The short-video tab: its feeds, profiles, rewards and recording. */
@RunWith(RobolectricTestRunner::class)
class ShortVideoTest {
    companion object {
        /**
         * Runs once after all tests of the class.
         */
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    @Before fun install() {
        Ui.freshInstall()
        // the device's player: every video is 15 seconds long (nothing is decoded here)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(15_000, 0) }
    }

    /** Logs in and opens the short-video tab of the main screen. */
    private fun videoTab(phone: String): MainActivity {
        val main = Ui.passwordLogin(Ui.toLogin(), phone, "secret123")
        // Index 1 of main_tabs is the short-video tab.
        tap(main.view<ViewGroup>(R.id.main_tabs).getChildAt(1))
        return main
    }

    /**
     * Waits until a child fragment of type T has a view, then returns the first T listed; with
     * none at all, first throws.
     */
    private inline fun <reified T : Fragment> Fragment.child(): T {
        settle { childFragmentManager.fragments.any { it is T && it.view != null } }
        return childFragmentManager.fragments.first { it is T } as T
    }

    private fun home(main: MainActivity): ShortVideoHomeFragment {
        settle { main.supportFragmentManager.fragments.any { it is ShortVideoMainFragment && it.view != null } }
        // ShortVideoMainFragment sits in the activity's fragment manager, and
        // ShortVideoHomeFragment is its child.
        return main.supportFragmentManager.fragments.first { it is ShortVideoMainFragment }.child()
    }

    /** The page of a feed's pager that shows [position], once it is bound. */
    private fun page(pager: ViewPager2, position: Int): TiktokAdapter.ViewHolder {
        // ViewPager2 keeps its pages in a RecyclerView that is its first child.
        val list = pager.getChildAt(0) as ViewGroup
        var holder: TiktokAdapter.ViewHolder? = null
        // Only attached pages are searched, and each page's tag must be its
        // TiktokAdapter.ViewHolder, as the cast demands; the wait ends when one is bound at
        // position.
        settle { (0 until list.childCount).map { list.getChildAt(it).tag as TiktokAdapter.ViewHolder }
            .firstOrNull { it.bindingAdapterPosition == position }?.also { holder = it } != null }
        return holder!!
    }

    /** A button of a page's controller by its text ("+关注", "分享", ...). */
    private fun button(holder: TiktokAdapter.ViewHolder, text: String): TextView {
        val found = ArrayList<View>()
        // findViewsWithText matches, ignoring case, any text that contains the one searched for,
        // so a video's caption also works as the text; the first match in tree order is returned.
        holder.controllerView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.first() as TextView
    }

    /** The like button: next to the follow button. */
    private fun likeButton(holder: TiktokAdapter.ViewHolder): TextView {
        val care = button(holder, "+关注")
        // The like button is the third child of the follow button's parent; the test of a turning
        // screen taps the fourth to open the comments.
        return (care.parent as ViewGroup).getChildAt(2) as TextView
    }

    @Test
    fun homeShowsRecommendAndFollowTabsSearchAndRecord() {
        api.accounts.register("13900040001", "secret123")
        val main = videoTab("13900040001")
        val home = home(main)
        val pager = home.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)
        // The home pager has two pages, 关注 at 0 and 推荐 at 1, and opens on 推荐.
        assertTrue(settle { pager.adapter?.count == 2 })
        assertEquals("关注", pager.adapter!!.getPageTitle(0))
        assertEquals("推荐", pager.adapter!!.getPageTitle(1))
        assertEquals(1, pager.currentItem)
        home.child<ShortVideoRecommendFeedFragment>()
        pager.currentItem = 0
        home.child<SVCareFeedFragment>()
        tap(home.requireView().findViewById(R.id.iv_search))
        Ui.started(main, MicroSearchActivity::class.java)
        // Permissions are granted before tapping upload; the test then expects VideoRecordActivity
        // to be started.
        shadowOf(main.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        tap(home.requireView().findViewById(R.id.iv_upload))
        Ui.started(main, VideoRecordActivity::class.java)
    }

    @Test
    fun recommendedFeedPlaysLikesFollowsAndDeletesMyVideo() {
        val me = api.accounts.register("13900040012", "secret123")
        val author = api.accounts.register("13900040011", "secret123").apply { nickname = "阿山" }
        // Posted in this order while the feed lists newest first: 山顶日出 at 0, 看海 at 1 and 我的视频 at
        // 2.
        val mine = api.shortVideos.post(me, "我的视频")
        api.shortVideos.post(author, "看海")
        val latest = api.shortVideos.post(author, "山顶日出")
        val main = videoTab("13900040012")
        val feed = home(main).child<ShortVideoRecommendFeedFragment>()
        val pager = feed.requireView().findViewById<ViewPager2>(R.id.viewPager2)
        // my test's videos come first: newest first
        assertTrue(settle(3000) { (pager.adapter?.itemCount ?: 0) >= 3 })
        // Taken once here, as the feed may hold more than these three videos; the deletion check
        // below expects one less.
        val count = pager.adapter!!.itemCount
        // the first video plays and its play is counted
        val first = page(pager, 0)
        assertTrue(settle { first.playerContainer.getChildAt(0) is IjkVideoView })
        assertTrue(button(first, "山顶日出").isShown)
        // Showing the first page counts one play of its video in api.
        assertTrue(settle { latest.playNum == 1L })
        // like, unlike
        tap(likeButton(first))
        // Liking turns the count on the button to 1 and adds me to likedBy; liking again undoes
        // both.
        assertTrue(settle { likeButton(first).text.toString() == "1" })
        assertTrue(me.id in latest.likedBy)
        tap(likeButton(first))
        assertTrue(settle { likeButton(first).text.toString() == "0" })
        assertFalse(me.id in latest.likedBy)
        // follow the author
        tap(button(first, "+关注"))
        assertTrue(settle { author.id in api.shortVideos.follows[me.id].orEmpty() })
        assertTrue(Ui.toastSaid("关注成功"))
        // The follow button disappears once its author is followed.
        assertTrue(settle { ArrayList<View>().also { first.controllerView.findViewsWithText(it, "+关注", View.FIND_VIEWS_WITH_TEXT) }.isEmpty() })
        // my own video: share sheet, delete, confirm
        pager.currentItem = 2
        val own = page(pager, 2)
        assertTrue(settle { mine.playNum == 1L })
        tap(button(own, "分享"))
        // The share sheet is a dialog; on my own video it offers exactly one view with 删除, as
        // single demands.
        val sheet = ShadowDialog.getLatestDialog()
        val delete = ArrayList<View>()
        sheet.window!!.decorView.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT)
        tap(delete.single())
        // The confirmation is a dialog fragment tagged delete_dialog; its positive button deletes.
        tap(Ui.dialog(main, "delete_dialog").requireView().findViewById(R.id.dialog_btn_positive))
        assertTrue(Ui.toastSaid("删除视频成功"))
        assertTrue(settle { mine !in api.shortVideos.videos && pager.adapter?.itemCount == count - 1 })
    }

    /** [who] follows [whom] (stand-in state, as if followed earlier). */
    private fun follow(who: Account, whom: Account) {
        // Replaces any follow set of who with a new one holding only whom.
        api.shortVideos.follows[who.id] = ConcurrentHashMap.newKeySet<String>().apply { add(whom.id) }
    }

    /** A view with exactly [text] under [root]. */
    private fun text(root: View, text: String): View {
        val found = ArrayList<View>()
        // findViewsWithText matches by containment, so the matches are filtered to exact text;
        // found is cleared on each try.
        settle { found.clear(); root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT); found.any { (it as TextView).text.toString() == text } }
        return found.first { (it as TextView).text.toString() == text }
    }

    /** My profile: the "我的" page of the short-video tab. */
    private fun myProfile(main: MainActivity): UserProfileFragment {
        settle { main.supportFragmentManager.fragments.any { it is ShortVideoMainFragment && it.view != null } }
        val tab = main.supportFragmentManager.fragments.first { it is ShortVideoMainFragment }
        // Tapping 我的 in tabMainMenu shows the profile as a child of the main fragment.
        tap(text(tab.requireView().findViewById(R.id.tabMainMenu), "我的"))
        return tab.child()
    }

    /** The grid of a profile page (1 posts, 2 likes) once it shows [cells] cells. */
    private fun grid(profile: UserProfileFragment, page: Int, cells: Int): RecyclerView {
        val pager = profile.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        // false jumps to the page without smooth scrolling.
        pager.setCurrentItem(page, false)
        var grid: RecyclerView? = null
        // The grid on screen is the pager child whose left edge equals the pager's scroll offset;
        // for page 1 of a 1080 px wide pager that is the child at left 1080.
        settle { (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it.left == pager.scrollX && it is RecyclerView }
            ?.also { grid = it as RecyclerView } != null }
        val shown = grid!!
        // The wait also needs every cell bound, checked by each holding a tvPlayCount view.
        assertTrue(settle(3000) { shown.childCount == cells && (0 until cells).all { shown.getChildAt(it).findViewById<View>(R.id.tvPlayCount) != null } })
        return shown
    }

    @Test
    fun followedFeedShowsTheVideosOfUsersIFollow() {
        val me = api.accounts.register("13900040021", "secret123")
        val followed = api.accounts.register("13900040022", "secret123")
        val video = api.shortVideos.post(followed, "关注的人的视频")
        api.shortVideos.post(api.accounts.register("13900040023", "secret123"), "别人的视频")
        // The follow is set before logging in.
        follow(me, followed)
        val home = home(videoTab("13900040021"))
        tap(text(home.requireView().findViewById(R.id.tab_title), "关注"))
        val care = home.child<SVCareFeedFragment>()
        val pager = care.requireView().findViewById<ViewPager2>(R.id.viewPager2)
        // Exactly one video: the other account's post is left out, as its author is not followed.
        assertTrue(settle(3000) { pager.adapter?.itemCount == 1 })
        assertTrue(button(page(pager, 0), "关注的人的视频").isShown)
        assertTrue(settle { video.playNum == 1L })
    }

    @Test
    fun playListPlaysAUsersPostedAndLikedVideos() {
        val me = api.accounts.register("13900040031", "secret123")
        val author = api.accounts.register("13900040032", "secret123")
        val liked = api.shortVideos.post(author, "喜欢的视频").apply { likedBy.add(me.id) }
        val mine = api.shortVideos.post(me, "我发的视频")
        api.shortVideos.post(author, "最新的视频")
        val main = videoTab("13900040031")
        val profile = myProfile(main)
        // The test expects the tapped video on page 0 of SVPlayListActivity and its play counted.
        tap(grid(profile, 1, 1).getChildAt(0))
        val posted = Ui.opened(main, SVPlayListActivity::class.java)
        val pager = posted.view<ViewPager2>(R.id.viewPager2)
        assertTrue(button(page(pager, 0), "我发的视频").isShown)
        assertTrue(settle { mine.playNum == 1L })
        tap(grid(profile, 2, 1).getChildAt(0))
        val likes = Ui.opened(main, SVPlayListActivity::class.java)
        val first = page(likes.view(R.id.viewPager2), 0)
        assertTrue(button(first, "喜欢的视频").isShown)
        assertTrue(settle { liked.playNum == 1L })
        // The like button starts at 1 because likedBy already holds me; tapping removes me.
        assertEquals("1", likeButton(first).text.toString())
        tap(likeButton(first))
        assertTrue(settle { me.id !in liked.likedBy })
    }

    @Test
    fun profileShowsMyCountsPostsAndItsEntries() {
        val me = api.accounts.register("13900040041", "secret123").apply { nickname = "小林" }
        val author = api.accounts.register("13900040042", "secret123")
        follow(me, author)
        // One published video liked by author, giving the like count 1, and one draft.
        api.shortVideos.post(me, "已发布").likedBy.add(author.id)
        api.shortVideos.post(me, "未发布").draft = true
        // A moment of mine, shown later on the profile's first page.
        api.moments.post(me, "我的一条动态", 1, null, null)
        val main = videoTab("13900040041")
        val profile = myProfile(main)
        val view = profile.requireView()
        assertTrue(settle { view.findViewById<TextView>(R.id.tvName).text.toString() == "小林" })
        // One followed account, so the cares count reads 1.
        assertEquals("1", view.findViewById<TextView>(R.id.tvCaresNum).text.toString())
        assertEquals("1", view.findViewById<TextView>(R.id.tvLikeNum).text.toString())
        tap(view.findViewById(R.id.tvCaresNum))
        Ui.started(main, SVCareListActivity::class.java)
        // my moments, the profile's first page, grouped by day
        view.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).setCurrentItem(0, false)
        assertTrue(text(view, "我的一条动态").isShown)
        // the server's draft count puts the draft box first; the draft among my posts opens publishing
        val posts = grid(profile, 1, 3)
        tap(posts.getChildAt(0))
        Ui.started(main, com.calridex.weihelite.shortvideo.feature.draft.SVDraftBoxActivity::class.java)
        tap(posts.getChildAt(1))
        Ui.started(main, SVPublishActivity::class.java)
        // post a moment
        shadowOf(main.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        tap(view.findViewById(R.id.ivPostMoment))
        settle { profile.childFragmentManager.fragments.any { it is BottomSelectListDialog && it.view != null } }
        var item = text(profile.childFragmentManager.fragments.first { it is BottomSelectListDialog }.requireView(), "图片动态")
        // Climbs from the matched text to the nearest ancestor with a click listener, which is the
        // list item.
        while (!item.hasOnClickListeners()) item = item.parent as View
        tap(item)
        Ui.started(main, MomentsAddActivity::class.java)
    }

    @Test
    fun rewardTheAuthorWithARandomOrATypedAmount() {
        // A balance of 10 in cny and a pay password stored through EncryptUtil.encryptPwd3times.
        val me = api.accounts.register("13900040051", "secret123").apply {
            cny = BigDecimal("10"); payPassword = EncryptUtil.encryptPwd3times("135790")
        }
        val author = api.accounts.register("13900040052", "secret123")
        val video = api.shortVideos.post(author, "值得打赏")
        val main = videoTab("13900040051")
        val pager = home(main).child<ShortVideoRecommendFeedFragment>().requireView().findViewById<ViewPager2>(R.id.viewPager2)
        val first = page(pager, 0)
        fun openReward(): View {
            tap(button(first, "分享"))
            tap(text(ShadowDialog.getLatestDialog().window!!.decorView, "打赏作者"))
            // The reward dialog is a fragment tagged sv_reward.
            return Ui.dialog(main, "sv_reward").requireView()
        }
        // a random amount: no pay password
        var dialog = openReward()
        // The dialog proposes an amount; it is read from tvRewardMoney without its ¥ sign.
        val random = BigDecimal(dialog.findViewById<TextView>(R.id.tvRewardMoney).text.toString().removePrefix("¥"))
        tap(dialog.findViewById(R.id.btn_reward))
        assertTrue(Ui.toastSaid("打赏成功"))
        // BigDecimal compareTo ignores scale where equals would not, so 8.80 matches 8.8; for a
        // proposed 1.2 the balance becomes 8.8.
        assertTrue(settle { me.cny.compareTo(BigDecimal("10").subtract(random)) == 0 })
        assertEquals(0, author.profit.compareTo(random))
        // a typed amount: empty is caught by the dialog, then paid with the pay password
        dialog = openReward()
        tap(dialog.findViewById(R.id.tv_reward_input_type))
        tap(dialog.findViewById(R.id.btn_reward))
        // The typed mode with an empty field is stopped by the dialog with this toast, before any
        // payment.
        assertTrue(Ui.toastSaid("请输入金额"))
        Ui.type(dialog.findViewById(R.id.etReward), "2.5")
        tap(dialog.findViewById(R.id.btn_reward))
        // The typed amount asks for the pay password, which the random one did not.
        Ui.payPassword("135790")
        // The video's reward total sums both amounts, 3.7 with 1.2 proposed earlier, and the
        // balance falls to 7.5 minus 1.2, that is 6.3.
        assertTrue(settle { video.rewards.compareTo(random.add(BigDecimal("2.5"))) == 0 })
        assertEquals(0, me.cny.compareTo(BigDecimal("7.5").subtract(random)))
    }

    @Test
    fun theScreenTurnsWhileTheCommentsAndTheRewardShow() {
        api.accounts.register("13900040061", "secret123")
        api.shortVideos.post(api.accounts.register("13900040062", "secret123"), "转屏")
        val main = videoTab("13900040061")
        val first = page(home(main).child<ShortVideoRecommendFeedFragment>().requireView().findViewById(R.id.viewPager2), 0)
        // Index 3 of the follow button's parent opens the comment sheet tagged SVCommentFragment.
        tap((button(first, "+关注").parent as ViewGroup).getChildAt(3))
        Ui.dialog(main, "SVCommentFragment")
        tap(button(first, "分享"))
        tap(text(ShadowDialog.getLatestDialog().window!!.decorView, "打赏作者"))
        Ui.dialog(main, "sv_reward")
        // the comments come back for the same video; the reward closes, as its amounts and payer are gone
        val turned = Ui.turn(main)
        // The new video has no comments, so the restored sheet's title reads 0条评论.
        assertTrue(settle { Ui.withText(Ui.dialog(turned, "SVCommentFragment").requireView(), "0条评论") != null })
        assertTrue(settle { turned.supportFragmentManager.findFragmentByTag("sv_reward") == null })
    }

    @Test
    fun recordingGetsAnUploadToken() {
        val me = api.accounts.register("13900040061", "secret123")
        val main = videoTab("13900040061")
        shadowOf(main.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        settle { main.supportFragmentManager.fragments.any { it is ShortVideoMainFragment && it.view != null } }
        tap(main.supportFragmentManager.fragments.first { it is ShortVideoMainFragment }.requireView().findViewById(R.id.ivTakeShortVideo))
        val record = Ui.opened(main, VideoRecordActivity::class.java)
        // The recorder gets an upload token after opening; api maps each token it issues to the
        // user id it was given to.
        assertTrue(settle { record.uploadToken != null })
        assertEquals(me.id, api.shortVideos.uploadTokens[record.uploadToken!!.token])
        // the "+" beside the tab bar: BottomAddPopupWindow, whose "拍短视频" opens the recorder too
        tap(main.view(R.id.main_add))
        // Robolectric records the latest PopupWindow shown by the application.
        val popup = shadowOf(main.application).latestPopupWindow
        assertTrue(popup.isShowing)
        tap(popup.contentView.findViewById(R.id.tvTakeShortVideo))
        // Tapping 拍短视频 closes the popup and opens the recorder.
        assertFalse(popup.isShowing)
        Ui.opened(main, VideoRecordActivity::class.java)
    }
}
