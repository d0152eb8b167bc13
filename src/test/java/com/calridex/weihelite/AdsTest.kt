/*
 * Robolectric tests of how the app handles ads. Each test starts from a fresh install with server
 * ad settings placed on api.ads. The tests then check what ADManager reports, which screens open
 * or finish, and which lines ShadowLog holds under each tag. The last test drives ZjSdkHost
 * directly with a lambda that answers by request id, then reads the host's cacheManager and
 * requestMap.
 */
package com.calridex.weihelite

import android.app.Activity
import android.content.ComponentCallbacks2
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.opened
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.common.ADManager
import com.calridex.weihelite.standin.ApiStandIn
import com.calridex.weihelite.ui.activity.MainActivity
import com.calridex.weihelite.ui.activity.SplashAdActivity
import com.calridex.weihelite.ui.activity.ad.NewsADActivity
import com.calridex.weihelite.ui.activity.ad.NovelADActivity
import com.zj.ad.ZjSdkHost
import com.zj.zjsdkplug.internal.adrequest.AdRequestHandler
import com.zj.zjsdkplug.internal.data.AdSource
import com.zj.zjsdkplug.internal.model.AdRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.ConcurrentLinkedQueue

/** Ads: the server's ad settings, splash and interstitial ads, feed, news, novel, welfare and daily ads, the SDK plug-in. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    companion object {
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    @Before fun install() {
        Ui.freshInstall()
        // The baseline for every test is splash on, interstitial off, delay 10, all weight on zj
        // and no tip image; each test changes only what it needs.
        api.ads.apply { splashAdOpen = true; interstitialAdOpen = false; interstitialAdDelay = 10; zjAdWeight = 1; msAdWeight = 0; tipImage = null }
    }

    /**
     * A getter, so each use reads RuntimeEnvironment's current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The app wrote [text] to its log under [tag] (the ad SDKs here have no ads: their loads fail). */
    private fun logged(tag: String, text: String) = settle(3000) { ShadowLog.getLogsForTag(tag).any { it.msg.contains(text) } }

    /** The user leaves [activity] for the home screen and comes back to it. */
    private fun backgroundAndBack(screen: ActivityController<*>) {
        screen.pause().stop()
        // TRIM_MEMORY_UI_HIDDEN is what Android sends once the app's UI is no longer visible, so
        // code watching the whole application also sees the trip.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        screen.restart().resume()
        settle(300)
    }

    /**
     * findViewsWithText matches substrings regardless of case, so first keeps only a TextView
     * whose text is exactly text, and it throws when none is found.
     */
    private fun row(activity: Activity, text: String): View =
        ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
            .first { (it as TextView).text.toString() == text }

    @Test
    fun adSettingsComeFromTheServerAndMembersGetNone() {
        // A delay of 5 comes back as 5000L, that is, seconds in milliseconds. Weights of zj 0 and
        // ms 1 leave getADTypeRandom only AD_TYPE_MS.
        api.ads.apply { interstitialAdOpen = true; splashAdInterval = 30; interstitialAdInterval = 60; interstitialAdDelay = 5; zjAdWeight = 0; msAdWeight = 1 }
        val account = api.accounts.register("13900060001", "secret123")
        Ui.meTab("13900060001", "secret123")
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Index 3 is the fourth tab, the Me tab referred to below.
        tap(screen.get().view<android.view.ViewGroup>(R.id.main_tabs).getChildAt(3))
        assertTrue(settle { ADManager.getInterstitialAdDelay(app) == 5000L })
        assertTrue(ADManager.isSplashAdOpen(app))
        assertTrue(ADManager.isInterstitialAdOpen(app))
        assertEquals(ADManager.AD_TYPE_MS, ADManager.getADTypeRandom())
        // the account becomes a member; when the "me" tab shows again it reads the state and the ads go off
        account.vipStatus = 1
        backgroundAndBack(screen)
        assertTrue(settle(3000) { !ADManager.isSplashAdOpen(app) })
        assertFalse(ADManager.isInterstitialAdOpen(app))
        assertTrue(api.lastLogged("POST chat/misc/client_advcfg")!!.endsWith("-> 2000"))
    }

    @Test
    fun splashAndInterstitialAdsFailAndTheAppGoesOn() {
        // A delay of 1, by the same 5 to 5000L rule, asks for the interstitial about a second
        // after the return.
        api.ads.apply { interstitialAdOpen = true; interstitialAdDelay = 1 }
        api.accounts.register("13900060002", "secret123")
        Ui.passwordLogin(Ui.toLogin(), "13900060002", "secret123")
        // started again while signed in: the splash ad is asked for, has none, and the main screen opens
        val splash = Ui.launch()
        val screen = Robolectric.buildActivity(MainActivity::class.java, Ui.started(splash, MainActivity::class.java)).setup()
        val main = screen.get()
        assertTrue(logged("SplashActivity", "onZjAdError"))
        // The splash screen finishes even though its ad failed.
        assertTrue(splash.isFinishing)
        // back from the home screen: the splash ad screen opens over the app and closes without an ad ...
        backgroundAndBack(screen)
        val ad = opened(main, SplashAdActivity::class.java)
        assertTrue(logged("ZjSplashAd", "onZjAdError"))
        assertTrue(settle { ad.isFinishing })
        // ... and the interstitial is asked for after the server's delay
        assertTrue(logged("SplashAdWrapper", "onZjAdError"))
    }

    @Test
    fun feedNewsNovelWelfareAndDailyAds() {
        api.ads.tipImage = "http://127.0.0.1:${ApiStandIn.PORT}/welfare/today.png"
        val me = api.accounts.register("13900060003", "secret123")
        // Five posts give the feed rows before and after the ad slot.
        for (n in 1..5) api.moments.post(me, "动态$n", 1, null, null)
        val main = Ui.passwordLogin(Ui.toLogin(), "13900060003", "secret123")
        // the day's ad shows once; a tap on it opens the welfare page
        val daily = Ui.dialog(main, "daily_ad")
        tap(daily.requireView().findViewById(R.id.imageView))
        // The tap also closes the dialog, so no fragment keeps the daily_ad tag.
        assertTrue(settle { main.supportFragmentManager.findFragmentByTag("daily_ad") == null })
        // the friends feed holds an ad after the first two posts; with no ad to show, its row closes
        val page = main.supportFragmentManager.fragments.first { it.isVisible && it.view?.findViewById<View>(R.id.view_pager) != null }
        main.view<ViewPager>(R.id.view_pager).currentItem = 0
        // Page 0 of view_pager is the feed, and the first child fragment holds its list.
        val list = page.childFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Reads the attached children anew on each call and returns null while no row with
        // flContent is laid out.
        val adRow = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.flContent) != null } }
        // Position 3 lies past the first two posts, so the ad row gets attached.
        list.scrollToPosition(3)
        assertTrue(settle(3000) { adRow() != null })
        assertTrue(settle { adRow()!!.findViewById<View>(R.id.flContent).visibility == View.GONE })
        // the "me" tab: welfare centre, news and novels
        tap(main.view<android.view.ViewGroup>(R.id.main_tabs).getChildAt(3))
        tap(main.view(R.id.sivMyWelfare))
        assertTrue(logged("ZjH5Ad", "onGameExit"))
        tap(row(main, "新闻"))
        val news = opened(main, NewsADActivity::class.java)
        assertEquals("新闻", news.view<TextView>(R.id.tv_toolbar_title).text.toString())
        assertTrue(logged("ZjNewsAd", "onZjAdError=no ad here"))
        tap(row(main, "小说"))
        val novel = opened(main, NovelADActivity::class.java)
        assertEquals("小说", novel.view<TextView>(R.id.tv_toolbar_title).text.toString())
        // clContent stays empty because no novel view was added to it.
        assertEquals(0, novel.view<android.view.ViewGroup>(R.id.clContent).childCount)
        // not twice a day
        val again = Ui.start(MainActivity::class.java)
        // Gives the second start time to show a daily ad before asserting that none appears.
        settle(500)
        assertNull(again.supportFragmentManager.findFragmentByTag("daily_ad"))
    }

    @Test
    fun sdkPlugInLoadsIntoItsCacheAndMap() {
        ZjSdkHost.init(app, "zj-app", "beizi-app", "dsp-app", true)
        // Thread-safe queues, so settle on the test thread can read whatever the listener adds
        // from whichever thread calls it.
        val ready = ConcurrentLinkedQueue<String>()
        val errors = ConcurrentLinkedQueue<String>()
        val loaded = ConcurrentLinkedQueue<Int>()
        val listener = object : AdRequestHandler.ExtendedListener {
            override fun onReady(request: AdRequest) { ready.add(request.id) }
            override fun onError(request: AdRequest, ret: Int, msg: String) { errors.add("${request.id} $ret $msg") }
            override fun onLoaded(request: AdRequest, adCount: Int) { loaded.add(adCount) }
        }
        // the network answers by slot: "a" has two ads, "b" none, "slow" answers after the timeout
        val host = ZjSdkHost({ r ->
            when (r.id) { "a", "m" -> listOf("ad1", "ad2"); "slow" -> { Thread.sleep(600); listOf("late") }; else -> emptyList<String>() }
        }, 200, listener)
        host.load(AdRequest("a", false, AdSource(2)))
        assertTrue(settle { ready.contains("a") })
        // The two ads of a are counted in cacheManager, and hasRemaining agrees.
        assertEquals(2, host.cacheManager.size())
        assertTrue(host.hasRemaining())
        host.load(AdRequest("b", false, AdSource(1)))
        // The empty answer for b fails with -1, and the count stays at 2.
        assertTrue(settle { errors.contains("b -1 no ad") })
        assertEquals(2, host.cacheManager.size())
        host.load(AdRequest("m", true, AdSource(1)))
        // The mapped request m reports 2 ads through onLoaded and leaves its result in requestMap.
        assertTrue(settle { loaded.contains(2) })
        assertTrue(host.requestMap.isReady)
        // Removing m empties the map, so the later isIdle check concerns slow alone.
        host.requestMap.remove("m")
        host.load(AdRequest("slow", true, AdSource(1)))
        assertTrue(settle { errors.contains("slow -3 timeout") })
        // 700 ms outlasts the 600 ms sleep, so the late answer has come back, yet requestMap stays
        // idle.
        settle(700)
        assertTrue(host.requestMap.isIdle)
    }
}
