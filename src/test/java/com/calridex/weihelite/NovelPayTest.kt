/*
 * Drives the novel reader's paid-chapter flows under Robolectric through a PayPreviewExample host.
 * The tests check the effects on the NovelServer instance, the ReaderBridge counters, BookDao and
 * the auto-buy settings. Each test builds a book with reader(), opens either the inline pay
 * preview or the pay sheet, and taps views reached through static getters. It then asserts toasts,
 * bean balances and the sets of bought chapters. Server, bridge and settings are shared across the
 * process, so freshReader resets them before each test, and counters such as bridge.reloads are
 * read before acting and compared after. The last test also covers reader events, page building
 * and plugin calls.
 */
package com.calridex.weihelite

import android.app.Activity
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import app.core.net.NovelServer
import app.novel.db.BookDao
import app.novel.pay.preview.PayManager
import app.reader.ReaderBridge
import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager
import com.baidu.searchbox.novel.reader.tts.widget.pay.PayContainerView
import com.baidu.searchbox.novel.reader.tts.widget.pay.PayMultiView
import com.baidu.searchbox.novel.reader.tts.widget.pay.PaySingleView
import com.baidu.searchbox.reader.ReaderPluginApi
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.toastSaid
import com.calridex.weihelite.Ui.type
import lib.novel.core.common.AutoBuySettings
import m.b.a.c.a.w
import m.b.a.c.c.m_2
import m.b.a.c.c.o_2
import org.geometerplus.fbreader.book.Book
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import reader.app.PayPreviewExample
import reader.app.ReaderApplication
import reader.dispatch.ReaderBook
import reader.dispatch.event.ReaderEventCenter
import reader.dispatch.event.ReaderEventListener
import reader.dispatch.listener.ReaderAppHolder
import reader.events.LifecycleDispatcher
import reader.events.PageBuildCallback
import reader.events.TextRenderEngine
import reader.events.session.ReadingSession

/** The novel reader's pay slice, driven by the host example: a chapter, several chapters, the book, the pay sheet, reader events. */
@RunWith(RobolectricTestRunner::class)
class NovelPayTest {
    /**
     * A single shared instance: books, balance and the online flag carry over from test to test
     * until freshReader clears them.
     */
    private val server = NovelServer.INSTANCE
    private val bridge = ReaderBridge.getInstance(null)
    private lateinit var activity: Activity

    /**
     * Before every test this puts the server back online, drops earlier books and turns auto-buy
     * off in both AutoBuySettings and PayManager, so one test's auto-buy tap does not reach the
     * next. It also builds a fresh activity to host the dialogs.
     */
    @Before fun freshReader() {
        server.online = true
        server.books.clear()
        AutoBuySettings.setAutoBuy(false)
        PayManager.getInstance().setAutoBuyEnabled(false)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** A book of 30 chapters at 10 beans, open at chapter 3, with [beans] to spend. */
    private fun reader(book: Long, beans: Int): PayPreviewExample {
        // The book has 30 chapters at 10 beans each, and the host opens at chapter 3, which leaves
        // chapters 3 to 30, the 28 the pay info reports.
        server.addBook(book, 30, 10)
        server.balance = beans
        return PayPreviewExample(activity, book, "3", 2)
    }

    @Test
    fun buyOneChapter() {
        val host = reader(101, 25)
        // The bridge is shared, so its reload count is read first; this purchase must add exactly
        // one.
        val reloads = bridge.reloads
        val preview = host.openPreview()
        settle(300)
        // the book's pay info and the server's charge options; one chosen and bought is left unpaid
        val helper = PayPreviewManager.getPreviewHelper(preview)
        // A balance of 25 beans, 10 for this chapter and 28 chapters left, all from reader(101,
        // 25) and the 30-chapter book.
        assertEquals("余额25豆  本章10豆  剩余28章", helper.infoView.text.toString())
        assertEquals("30", helper.optionViews[2].text.toString())
        // Choosing a charge option and tapping purchase only yields a payment-unfinished toast;
        // the balance is untouched, which is why the later 15 counts just the chapter.
        tap(helper.optionViews[2])
        tap(helper.purchaseView)
        assertTrue(toastSaid("支付未完成"))
        // The preview's buy button spends 10 of the 25 beans on chapter 3 and adds the book to the
        // shelf on the server and in BookDao. It reloads the reader once and leaves pay preview
        // code 3 with the preview closed.
        tap(PayPreviewManager.getBuyButton(preview))
        assertTrue(toastSaid("购买成功，已加入书架"))
        assertEquals(15, server.balance)
        assertEquals(setOf("3"), server.books[101L]!!.bought)
        assertTrue(101L in server.shelf)
        assertEquals(1, BookDao.getInstance().getBookInfo(101).shelfState)
        assertEquals(reloads + 1, bridge.reloads)
        assertEquals(3, bridge.payPreviewCode)
        assertFalse(PayManager.getInstance().isPayPreviewShowing(activity))
    }

    @Test
    fun buySeveralChaptersAndTheBook() {
        val host = reader(102, 500)
        // The second and fourth options offer 10 chapters for 100 beans and all 28 remaining
        // chapters for 280 beans.
        var multi = PayContainerView.getMultiView(host.openSheet())
        settle(300)
        assertEquals("10章 100豆", (PayMultiView.getSecondOptionView(multi) as TextView).text.toString())
        assertEquals("28章 280豆", (PayMultiView.getFourthOptionView(multi) as TextView).text.toString())
        val input = PayMultiView.getInput(multi)
        // A count above what remains is clamped to 28. Clearing the field gives a count of 0 and
        // disables the buy button.
        type(input, "99")
        assertEquals("28", input.text.toString())
        type(input, "")
        assertEquals(0, PayMultiView.getSelectedCount(multi))
        assertFalse(PayMultiView.getBuyButton(multi).isEnabled)
        // A count of 4 from the current chapter buys chapters 3 to 6 for 40 beans, taking 500 down
        // to 460.
        type(input, "4")
        tap(PayMultiView.getBuyButton(multi))
        assertTrue(toastSaid("购买完成，继续听书"))
        assertEquals(setOf("3", "4", "5", "6"), server.books[102L]!!.bought)
        assertTrue(settle { !host.dialog.isShowing })

        multi = PayContainerView.getMultiView(host.openSheet())
        settle(300)
        // The first option then costs 50 beans (460 to 410) and brings the bought chapters from 4
        // to 9.
        tap(PayMultiView.getFirstOptionView(multi))
        tap(PayMultiView.getBuyButton(multi))
        assertTrue(settle { server.balance == 410 })
        assertEquals(9, server.books[102L]!!.bought.size)

        // Buying the book takes the 21 chapters still unbought, including chapters 1 and 2, at 10
        // beans each: 410 - 210 = 200, with all 30 bought.
        host.openPreview()
        host.buyBook()
        assertTrue(toastSaid("购买成功，已加入书架"))
        assertEquals(30, server.books[102L]!!.bought.size)
        assertEquals(200, server.balance)
    }

    @Test
    fun autoBuyDialogKeysAndFailures() {
        // With 15 beans the first chapter is affordable and a second one is not.
        val host = reader(103, 15)
        var sheet = host.openSheet()
        settle(300)
        val single = PayContainerView.getSingleView(sheet)
        // The auto-buy toggle is written to AutoBuySettings and to BookDao as "1", and the next
        // purchase carries it to the server.
        tap(PaySingleView.getAutoBuyView(single))
        assertTrue(AutoBuySettings.isAutoBuy())
        assertEquals("1", BookDao.getInstance().getAutoBuyStatus(103))
        tap(PaySingleView.getBuyButton(single))
        assertTrue(toastSaid("购买完成，继续听书"))
        assertTrue(server.books[103L]!!.autoBuy)
        assertEquals(5, server.balance)

        sheet = host.openSheet()
        settle(300)
        // Only 5 beans remain, so the single buy fails and the multi option's recharge is left
        // unfinished; neither changes the balance or the bought set.
        tap(PaySingleView.getBuyButton(PayContainerView.getSingleView(sheet)))
        assertTrue(toastSaid("购买失败，请稍后重试"))
        val multi = PayContainerView.getMultiView(sheet)
        tap(PayMultiView.getFirstOptionView(multi))
        tap(PayMultiView.getBuyButton(multi))
        assertTrue(toastSaid("充值未完成"))
        assertEquals(5, server.balance)
        assertEquals(setOf("3"), server.books[103L]!!.bought)

        // Back is consumed only on key up and volume keys pass through, so the dialog stays open
        // until the back key's up event.
        assertFalse(sheet.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(sheet.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)))
        settle(200)
        assertTrue(host.dialog.isShowing)
        assertTrue(sheet.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)))
        assertTrue(settle { !host.dialog.isShowing })
        host.openSheet()
        // Tapping the first child of the sheet's parent also dismisses the dialog.
        tap((host.sheet.parent as ViewGroup).getChildAt(0))
        assertTrue(settle { !host.dialog.isShowing })

        val preview = host.openPreview()
        settle(300)
        // A failed preview purchase keeps the buy button clickable and leaves pay preview code 0.
        tap(PayPreviewManager.getBuyButton(preview))
        assertTrue(toastSaid("购买失败，请稍后重试"))
        assertTrue(PayPreviewManager.getBuyButton(preview).isClickable)
        assertEquals(0, bridge.payPreviewCode)

        // While offline, opening the preview reports a network error toast.
        server.online = false
        host.openPreview()
        assertTrue(toastSaid("网络异常，请稍后再试"))
    }

    @Test
    fun readerEventsAndPluginCalls() {
        val events = mutableListOf<String>()
        // Each reader event is recorded as its name followed by its value.
        ReaderEventCenter.sInstance.listener = ReaderEventListener { event, value, _ -> events += "$event $value" }
        // The session's model names its chapters c0 to c2 for a book with id 77 and read type 2,
        // at chapter index 1. The stat lines below carry that id and these names.
        ReadingSession.getInstance().apply {
            bookModel = o_2().apply { for (i in 0..2) e.add(m_2().apply { a_4 = "c$i" }) }
            readerBook = ReaderBook().apply { bookId = "77" }
            book = Book().apply { readType = 2 }
            chapterIndex = 1
        }
        val lifecycle = LifecycleDispatcher.getInstance()
        lifecycle.onActivityStart(activity)
        lifecycle.onActivityResume(activity)
        // Idling 2500 ms between resume and pause is the duration the reading-time event reports.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        lifecycle.onActivityPause(activity)
        lifecycle.onTurnPage(5, 0, 2, 1)
        assertEquals("UBC_EVENT_START_READING 2", events[0])
        assertEquals("EVENT_LOG_READING_TIME 2500ms", events[1])
        // Stats are read back from log lines tagged ReaderStat. The show line is polled with
        // settle, and the turn-page line is then expected to be present.
        val stats = { ShadowLog.getLogsForTag("ReaderStat").map { it.msg } }
        assertTrue(settle { stats().any { it.startsWith("933 show encodereader  77 c1") } })
        assertTrue(stats().any { it.startsWith("856 online free_chapter zhuanma 77 c2") })

        ReaderAppHolder.application = ReaderApplication()
        // Content of 20 paragraphs is expected to build three pages, starting at paragraphs 0, 8
        // and 16.
        val content = m.b.a.b.h.c_2().apply { paragraphs = 20 }
        var pages: List<w>? = null
        val callback = object : PageBuildCallback {
            override fun onError(msg: String) {}
            override fun onSuccess(datas: List<w>) { pages = datas }
        }
        val engine = TextRenderEngine.getInstance()
        engine.buildChapterTextPages(content, 1, callback)
        assertTrue(settle { pages != null })
        assertEquals(listOf(0, 8, 16), pages!!.map { it.a.paragraph })
        val built = pages
        pages = null
        // A second build of the same content hands back the very same list instance rather than a
        // new one.
        engine.buildChapterTextPages(content, 1, callback)
        assertSame(built, pages)
        assertTrue(engine.hasTextPage(content, built!![2]))

        // With 0 beans, chapter 3's preview is showing and payable; a status_code of 103 in the
        // chapter's extra then makes it not payable.
        val host = reader(104, 0)
        host.openPreview()
        assertTrue(PayManager.getInstance().isPayPreviewShowing(activity))
        assertTrue(PayManager.getInstance().isChapterPayable(activity))
        host.chapter.extra = "cid=3&status_code=103"
        assertFalse(PayManager.getInstance().isChapterPayable(activity))
        assertSame(host.chapter, ReaderPluginApi.getInstance().currentChapter)
    }
}
