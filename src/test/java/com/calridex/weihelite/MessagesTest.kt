/*
 * Robolectric tests that register accounts and put messages, notices, friend requests and groups
 * into the server state held by api, log in to the Me tab through Ui, open a screen from one of
 * its rows and check both the screens' list rows and api's state. Each test registers phone
 * numbers of its own. The row helper finds a list entry by its text and climbs to the row itself,
 * so its buttons and labels can be read; assertTrue around settle fails a test when a condition
 * never holds in time.
 */
package com.calridex.weihelite

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.opened
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.Ui.withText
import com.calridex.weihelite.microkernel.ui.dynamic.DynamicDetailActivity
import com.calridex.weihelite.microkernel.ui.message.AppMessageActivity
import com.calridex.weihelite.microkernel.ui.message.GreetMessageActivity
import com.calridex.weihelite.microkernel.ui.message.InteractiveMessageActivity
import com.calridex.weihelite.microkernel.ui.message.NotifyMessageActivity
import com.calridex.weihelite.standin.ApiStandIn
import com.calridex.weihelite.ui.activity.GroupMutedListActivity
import com.calridex.weihelite.ui.activity.NewFriendPageActivity
import com.calridex.weihelite.ui.activity.SystemNoticeActivity
import com.calridex.weihelite.ui.activity.SystemNoticeWebActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** App messages, system notices, friend requests and muted group members, each from a row of the "Me" tab. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    companion object {
        /**
         * Runs once after every test of the class has finished.
         */
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    @Before fun install() = Ui.freshInstall()

    /** The list row of [screen] that shows [text], once it shows. */
    private fun row(screen: Activity, text: String): View {
        val list = screen.view<ViewGroup>(R.id.recyclerView)
        // Fails with the missing text in the message when no such row appears.
        assertTrue("no row \"$text\"", settle(3000) { withText(list, text) != null })
        var v = withText(list, text)!!
        // Climbs from the matched text view to the list's direct child, which is the whole row.
        while (v.parent !== list) v = v.parent as View
        return v
    }

    /**
     * Taps whichever view in the whole window shows text, not only one within a list.
     */
    private fun meRow(main: Activity, text: String) = tap(withText(main.window.decorView, text))

    @Test
    fun appMessagesArriveByImAndAreListedOpenedAndRead() {
        val me = api.accounts.register("13900020001", "secret123")
        val friend = api.accounts.register("13900020002", "secret123").apply { nickname = "小李" }
        api.messages.requestFriend(friend, me, "我是小李")
        val main = Ui.meTab("13900020001", "secret123")
        // Each send carries a class title, a summary and an extra map the screens read; here
        // dataId d77 is what the interaction row later opens.
        api.messages.send(friend, 1, "互动消息", "小李赞了你的动态", mapOf("actionType" to 1, "dynamicType" to 1,
            "dataId" to "d77", "fromUserId" to friend.id, "fromNickName" to "小李", "actionTitle" to "赞了你的动态", "actionContent" to "好看"))
        api.messages.send(friend, 2, "打招呼", "小李：你好", mapOf("userId" to friend.id, "nickName" to "小李", "msgContent" to "你好，认识一下"))
        api.messages.send(friend, 4, "系统通知", "账户安全提醒", mapOf("title" to "账户安全提醒", "content" to "请勿向他人透露验证码"))
        api.messages.send(friend, 4, "系统通知", "活动通知", mapOf("title" to "活动通知", "content" to "周末签到送微核币"))
        meRow(main, "消息")
        val classes = opened(main, AppMessageActivity::class.java)
        val notices = row(classes, "系统通知")
        // Two notices were sent, so the unread count reads 2, and the later one, 活动通知, is the last
        // message shown.
        assertTrue(settle(3000) { notices.findViewById<TextView>(R.id.tvUnreadDot).text.toString() == "2" })
        assertEquals("活动通知", notices.findViewById<TextView>(R.id.tvLastMessage).text.toString())
        tap(notices)
        val notify = opened(classes, NotifyMessageActivity::class.java)
        row(notify, "账户安全提醒")
        row(notify, "周末签到送微核币")
        // Opening the notice list marks the class read, so its unread dot hides.
        assertTrue(settle(3000) { row(classes, "系统通知").findViewById<View>(R.id.tvUnreadDot).visibility == View.GONE })
        tap(row(classes, "互动消息"))
        val interactions = opened(classes, InteractiveMessageActivity::class.java)
        tap(row(interactions, "赞了你的动态"))
        // The interaction's dataId reaches DynamicDetailActivity as the dynamicId extra.
        assertEquals("d77", Ui.started(interactions, DynamicDetailActivity::class.java).getStringExtra("dynamicId"))
        tap(row(classes, "打招呼"))
        val greets = opened(classes, GreetMessageActivity::class.java)
        row(greets, "你好，认识一下")
        assertTrue(settle(3000) { row(classes, "打招呼").findViewById<View>(R.id.tvUnreadDot).visibility == View.GONE })
        // 小李 is agreed as a friend while the greetings are listed: the row turns to the chat button
        assertEquals(View.GONE, row(greets, "小李").findViewById<View>(R.id.btnAlreadyAdded).visibility)
        meRow(main, "新的朋友")
        tap(row(opened(main, NewFriendPageActivity::class.java), "小李").findViewById(R.id.btnAgree))
        // The greeting row changes while its screen stays open behind the new-friends page.
        assertTrue(settle(3000) { row(greets, "小李").findViewById<View>(R.id.btnAlreadyAdded).visibility == View.VISIBLE })
    }

    @Test
    fun systemNoticesListAndOpenTheirPage() {
        api.accounts.register("13900020011", "secret123")
        // publishNotice returns the notice as a map; its linkUrl is what the notice page must
        // load.
        val holiday = api.messages.publishNotice("春节放假通知", "春节期间客服暂停服务")
        api.messages.publishNotice("版本更新", "新版本已发布")
        val main = Ui.meTab("13900020011", "secret123")
        meRow(main, "系统公告")
        val notices = opened(main, SystemNoticeActivity::class.java)
        row(notices, "版本更新")
        tap(row(notices, "春节放假通知"))
        val page = opened(notices, SystemNoticeWebActivity::class.java)
        // Robolectric's WebView shadow records the last URL passed to it.
        assertEquals(holiday["linkUrl"], shadowOf(page.view<WebView>(R.id.vbWebview)).lastLoadedUrl)
    }

    @Test
    fun newFriendRequestsAreAgreedAndIgnored() {
        val me = api.accounts.register("13900020021", "secret123")
        val strong = api.messages.requestFriend(api.accounts.register("13900020022", "x1").apply { nickname = "阿强" }, me, "我是阿强")
        // Sent with an empty message, yet the test expects its row to show 我是阿珍.
        val pearl = api.messages.requestFriend(api.accounts.register("13900020023", "x1").apply { nickname = "阿珍" }, me, "")
        val main = Ui.meTab("13900020021", "secret123")
        meRow(main, "新的朋友")
        val first = opened(main, NewFriendPageActivity::class.java)
        // the screen turns while the ignore dialog shows: it comes back, and the dialog can be asked again
        tap(row(first, "我是阿珍").findViewById(R.id.btnIgnore))
        Ui.dialog(first, "CommonVer3Dialog")
        // Ui.turn returns the activity recreated after the rotation.
        val page = Ui.turn(first)
        row(page, "我是阿强")
        tap(row(page, "阿强").findViewById(R.id.btnAgree))
        assertTrue(settle(3000) { row(page, "阿强").findViewById<TextView>(R.id.tvState).text.toString() == "已添加" })
        // The test expects request status 20 after agreeing and, further down, 30 after ignoring
        // with confirmation.
        assertEquals(20, strong.status)
        tap(row(page, "我是阿珍").findViewById(R.id.btnIgnore))
        // This time the dialog's positive button is pressed to confirm the ignore.
        tap(Ui.dialog(page, "CommonVer3Dialog").requireView().findViewById(R.id.dialog_btn_positive))
        assertTrue(settle(3000) { row(page, "阿珍").findViewById<TextView>(R.id.tvState).text.toString() == "已拒绝" })
        assertEquals(30, pearl.status)
    }

    @Test
    fun mutedGroupMembersAreListedAndUnmuted() {
        val owner = api.accounts.register("13900020031", "secret123")
        val chatty = api.accounts.register("13900020032", "x1").apply { nickname = "话痨" }
        val spammer = api.accounts.register("13900020033", "x1").apply { nickname = "刷屏" }
        // The group's muted list holds both members at first: after unmuting 话痨 only 刷屏 is
        // expected to stay.
        val group = api.messages.group("80001", owner, chatty, spammer)
        val main = Ui.meTab("13900020031", "secret123")
        meRow(main, "群禁言")
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // The group id is typed into the first EditText found in the ask dialog's window.
        Ui.type(findEdit(ask.window!!.decorView), "80001")
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE))
        val muted = opened(main, GroupMutedListActivity::class.java)
        row(muted, "刷屏")
        tap(row(muted, "话痨").findViewById(R.id.tvUnMute))
        assertTrue(settle(3000) { group.muted == listOf(spammer) })
        // The unmuted member's row leaves the list as well.
        assertTrue(settle { withText(muted.view(R.id.recyclerView), "话痨") == null })
    }

    /**
     * Searches depth-first and returns the first EditText in child order, or null when the tree
     * holds none.
     */
    private fun findEdit(view: View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findEdit(g.getChildAt(it)) } }
}
