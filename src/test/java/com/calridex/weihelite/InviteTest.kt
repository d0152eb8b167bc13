/*
 * Runs the invite features of the Me tab under Robolectric, starting from one account with an
 * inviter above it and twelve invitees below. The test checks that the invite screen, the share
 * poster, the paged neighbours list and the family list each show those accounts. Screens are
 * found by text and reached by taps. Lists are read through texts, which sees only rows that are
 * laid out, so the test scrolls or loads more before reading.
 */
package com.calridex.weihelite

import android.content.ClipboardManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.opened
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.Ui.withText
import com.calridex.weihelite.financial.feature.me.MicroInviteActivity
import com.calridex.weihelite.financial.feature.me.MicroShareActivity
import com.calridex.weihelite.financial.feature.me.MyFamilyActivity
import com.calridex.weihelite.financial.feature.me.MyNeighboursActivity
import com.calridex.weihelite.standin.ApiStandIn
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The invite screen, its share poster, and the neighbours and family lists of the accounts one invited. */
@RunWith(RobolectricTestRunner::class)
class InviteTest {
    companion object {
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    @Before fun install() = Ui.freshInstall()

    /** Every text that [view] and its children show. */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun inviteShareNeighboursAndFamilyShowTheInvitedAccounts() {
        val me = api.accounts.register("13800000041", "secret123").apply { nickname = "老张" }
        // Inside apply, this is the new account, which becomes me's inviter.
        api.accounts.register("13800000051", "secret123").apply { nickname = "介绍人"; me.inviter = this }
        // 8 phones from 42 to 49 and 4 from 53 to 56 make twelve invitees, named 邻居0 to 邻居11 by
        // index.
        val phones = (42..49).map { "138000000$it" } + (53..56).map { "138000000$it" }
        phones.forEachIndexed { i, phone ->
            api.accounts.register(phone, "secret123").apply { nickname = "邻居$i"; inviter = me; joined += i; city = "杭州" }
        }
        val main = Ui.meTab("13800000041", "secret123")
        tap(main.view(R.id.sivMyInviter))
        val invite = opened(main, MicroInviteActivity::class.java)
        assertEquals("我的邀请码：${me.chatid}", invite.view<TextView>(R.id.tvMyInviteCode).text.toString())
        // the invite list shows the first invitee, the ranking the inviter with all twelve
        assertTrue(settle(3000) { texts(invite.view(R.id.view_pager)).containsAll(listOf("邻居0", "老张", "12人")) })
        // share: the sheet offers the poster, whose page copies the account's invite link
        tap(invite.view(R.id.tvShare))
        // The share sheet is the latest dialog, and its option is found by text in the dialog's
        // window.
        tap(withText(ShadowDialog.getLatestDialog().window!!.decorView, "分享海报"))
        val share = opened(invite, MicroShareActivity::class.java)
        assertTrue(settle { share.view<TextView>(R.id.profileTvQrInfoMain).text.toString() == "老张" })
        assertTrue(settle { share.view<ImageView>(R.id.profileIvQrCode).drawable != null })
        tap(share.view(R.id.profileTvQrCopyLink))
        // The clip is passed as the assertion message so a failure prints the copied link.
        val clip = share.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip, clip.endsWith("code=${me.chatid}"))
        // my invitations: the inviter above, the neighbours paged ten at a time
        tap(withText(invite.window.decorView, "我的邀请"))
        val neighbours = opened(invite, MyNeighboursActivity::class.java)
        assertTrue(settle { neighbours.view<TextView>(R.id.tvMyNeighboursNumber).text.toString() == "12人" })
        assertTrue(settle { neighbours.view<TextView>(R.id.tvMyInviteesNickname).text.toString() == "介绍人" })
        val list = neighbours.view<RecyclerView>(R.id.recyclerView)
        // Only the first page of ten is loaded at first.
        assertEquals(10, list.adapter!!.itemCount)
        // pulled up: the next page
        neighbours.view<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        // The second page brings the count to all twelve.
        assertTrue(settle { list.adapter!!.itemCount == 12 })
        // Scrolling lays out the last row so texts can read it.
        list.scrollToPosition(11)
        assertTrue(settle { texts(list).contains("邻居11") })
        // the family list of the "me" tab: the same twelve, counted in its header
        tap(withText(main.window.decorView, "左邻右舍"))
        val family = opened(main, MyFamilyActivity::class.java)
        assertTrue(settle { texts(family.window.decorView).contains("共12位左邻右舍") })
        assertTrue(texts(family.window.decorView).contains("邻居0"))
    }
}
