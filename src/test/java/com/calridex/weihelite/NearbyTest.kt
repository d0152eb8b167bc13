/*
 * Exercises the nearby, same-city and greeting screens under Robolectric. Each test seeds accounts
 * and positions into api.nearby, grants location permission and may set the phone's last GPS fix,
 * logs in through Ui, and checks both the lists shown and what api recorded. names reads nicknames
 * from a list's attached rows. sheet finds an open BottomSelectListDialog showing an option,
 * scrolling its list if needed, and choose taps that option's row.
 */
package com.calridex.weihelite

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.opened
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.type
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.Ui.withText
import com.calridex.weihelite.microkernel.ui.nearly.NearlyActivity
import com.calridex.weihelite.microkernel.ui.nearly.NearlySendGreetMsgActivity
import com.calridex.weihelite.microkernel.ui.nearly.NearlyUserActivity
import com.calridex.weihelite.microkernel.ui.nearly.TheSameCityUserActivity
import com.calridex.weihelite.standin.ApiStandIn
import com.calridex.weihelite.standin.Nearby
import com.calridex.weihelite.ui.dialog.BottomSelectListDialog
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** People nearby and in the same city, greetings to them, and the option sheet of these screens. */
@RunWith(RobolectricTestRunner::class)
class NearbyTest {
    companion object {
        /**
         * ApiStandIn is stopped once, after every test of the class, while the app is reinstalled
         * before each test.
         */
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    @Before fun install() = Ui.freshInstall()

    /** The nicknames that the rows of a list show, top down. */
    private fun names(list: RecyclerView): List<String> =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvNickname)?.text?.toString() }

    /** The app may use the phone's location (granted earlier). */
    private fun allowLocation() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** The phone is at [lat], [lng] in [city]. */
    private fun phoneAt(lat: Double, lng: Double, city: String) {
        val app = RuntimeEnvironment.getApplication()
        // The permission is granted first, so the app may read the fix set below.
        allowLocation()
        // The fix is stored as the GPS provider's last known location, stamped now. Its extras
        // carry the place names, and the first test expects the street joined with poiname as my
        // saved address.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat; longitude = lng; time = System.currentTimeMillis()
                extras = bundleOf("province" to "浙江省", "city" to city, "district" to "西湖区", "street" to "文三路", "poiname" to "数码大厦")
            })
    }

    /**
     * Fails on a null if no view shows text. It returns main so the call can be passed straight to
     * opened, which waits for the screen the tap starts.
     */
    private fun meRow(main: Activity, text: String): Activity {
        tap(withText(main.window.decorView, text))
        return main
    }

    /** The bottom option sheet that [activity] or one of its fragments shows, scrolled until it shows [option]. */
    private fun sheet(activity: FragmentActivity, option: String): BottomSelectListDialog {
        var shown: BottomSelectListDialog? = null
        var row = 0
        // Each round looks at top-level fragments and their direct children only, keeping the
        // sheets that already have a view.
        settle {
            val sheets = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
                .filterIsInstance<BottomSelectListDialog>().filter { it.view != null }
            shown = sheets.firstOrNull { withText(it.requireView(), option) != null }
            // While no sheet shows option, every sheet's list is scrolled to the next position,
            // wrapping by its item count. Positions below the fold get bound this way, and row
            // keeps counting across rounds.
            if (shown == null) sheets.forEach { it.requireView().findViewById<RecyclerView>(R.id.recyclerView).apply { scrollToPosition(row++ % adapter!!.itemCount) } }
            shown != null
        }
        return shown!!
    }

    /**
     * The parent of the matching text view is tapped, so the click lands on the option's row
     * rather than its label.
     */
    private fun choose(activity: FragmentActivity, option: String) =
        tap(withText(sheet(activity, option).requireView(), option)!!.parent as View)

    @Test
    fun nearbyPeopleByDistanceWithPagingAndClearing() {
        val me = api.accounts.register("13900030001", "secret123")
        // 96 m east is nearer than 100 m north, though fewer degrees lie to the north
        val east = api.accounts.register("13900030002", "secret123").apply { nickname = "东邻" }
        val north = api.accounts.register("13900030003", "secret123").apply { nickname = "北邻" }
        api.nearby.places[east.id] = Nearby.Place(30.2741, 120.1561, "浙江省", "", "", "")
        api.nearby.places[north.id] = Nearby.Place(30.2750, 120.1551, "浙江省", "", "", "")
        // Adds 99 far neighbours in 0.01° steps north, about 1.1 km apart, with numbers
        // 13900030101 to 13900030199. Together with east and north that makes 101 people besides
        // me.
        for (i in 1..99) api.accounts.register("1390003%04d".format(100 + i), "secret123").also {
            it.nickname = "远邻$i"
            api.nearby.places[it.id] = Nearby.Place(30.2741 + 0.01 * i, 120.1551, "浙江省", "", "", "")
        }
        // My phone sits at east's latitude and north's longitude, so east differs only in
        // longitude and north only in latitude.
        phoneAt(30.2741, 120.1551, "杭州市")
        val main = Ui.meTab("13900030001", "secret123")
        // the tab of the nearby screen
        val nearly = opened(meRow(main, "附近"), NearlyActivity::class.java)
        // Tab 1 of the nearby screen lists people; opening it reports my fix to api.
        tap(nearly.view<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view)
        assertTrue(settle(3000) { withText(nearly.window.decorView, "东邻") != null })
        val place = api.nearby.places[me.id]!!
        // My saved place keeps the phone's coordinates, the city from the extras, and the street
        // joined with poiname.
        assertEquals(listOf(30.2741, 120.1551, "杭州市", "文三路数码大厦"), listOf(place.latitude, place.longitude, place.city, place.address))
        // the screen of its own: the nearest first, a hundred a page, the rest on the next
        val users = opened(meRow(main, "附近的人"), NearlyUserActivity::class.java)
        val list = users.view<RecyclerView>(R.id.recyclerView)
        // The first page holds 100 of the 101 others.
        assertTrue(settle(3000) { list.adapter!!.itemCount == 100 })
        // Sorted by distance: east (about 96 m) comes before north (about 100 m), and then the
        // first far neighbour at about 1.1 km.
        assertEquals(listOf("东邻", "北邻", "远邻1"), names(list).take(3))
        val pull = users.view<SmartRefreshLayout>(R.id.refreshLayout)
        // Load more is started only once the refresh layout is idle; autoLoadMore returns whether
        // it started.
        settle { pull.state == RefreshState.None }
        assertTrue(pull.autoLoadMore())
        // The second page adds the one remaining far neighbour, number 99.
        assertTrue(settle(3000) { list.adapter!!.itemCount == 101 })
        list.scrollToPosition(100)
        settle(300)
        assertEquals("远邻99", names(list).last())
        // clearing my location closes the screen
        tap(users.view(R.id.iv_toolbar_right_image))
        // Clearing needs the option in the toolbar sheet and then the confirm button of the dialog
        // tagged clear_dialog. Only then is my place removed and the screen finishes.
        choose(users, "清除位置信息并退出")
        tap(Ui.dialog(users, "clear_dialog").requireView().findViewById(R.id.dialog_btn_positive))
        assertTrue(Ui.toastSaid("位置信息清除成功"))
        assertTrue(users.isFinishing)
        assertFalse(api.nearby.places.containsKey(me.id))
    }

    @Test
    fun sameCityListsShowThePeopleOfMyCity() {
        // My city comes from the profile alone, and no phone fix is set in this test.
        api.accounts.register("13900030011", "secret123").apply { city = "宁波市" }
        api.accounts.register("13900030012", "secret123").apply { nickname = "甬上客"; city = "宁波市" }
        // a reported location's city counts before the profile's
        val traveller = api.accounts.register("13900030013", "secret123").apply { nickname = "旅人"; city = "上海市" }
        // The traveller's reported place names my city, while the profile names another.
        api.nearby.places[traveller.id] = Nearby.Place(29.87, 121.55, "浙江省", "宁波市", "鄞州区", "")
        // Another city in the profile and no reported place, so this person must stay out of both
        // lists.
        api.accounts.register("13900030014", "secret123").apply { nickname = "沪上客"; city = "上海市" }
        allowLocation()
        val main = Ui.meTab("13900030011", "secret123")
        // the moments tab, shown first, asked for the same city too
        assertTrue(settle { api.lastLogged("GET chat/samecity/get_samecity_user_list")?.endsWith("-> 2000") == true })
        val same = opened(meRow(main, "同城"), TheSameCityUserActivity::class.java)
        val list = same.view<RecyclerView>(R.id.recyclerView)
        // Two rows out of the three others, with me not among them.
        assertTrue(settle(3000) { list.childCount == 2 })
        assertEquals(setOf("甬上客", "旅人"), names(list).toSet())
        // The rows also show the city name.
        assertTrue(withText(list, "宁波市") != null)
        val nearly = opened(meRow(main, "附近"), NearlyActivity::class.java)
        assertTrue(settle(3000) { withText(nearly.window.decorView, "甬上客") != null && withText(nearly.window.decorView, "旅人") != null })
        assertTrue(withText(nearly.window.decorView, "沪上客") == null)
    }

    @Test
    fun greetingFromTheListsAndTheMomentsTab() {
        val me = api.accounts.register("13900030021", "secret123").apply { city = "温州市" }
        // She shares my city, and she is the person whose greeting button the moments tab shows.
        val her = api.accounts.register("13900030022", "secret123").apply { nickname = "小美"; gender = "女"; city = "温州市" }
        val poster = api.accounts.register("13900030023", "secret123").apply { nickname = "阿杰" }
        api.moments.post(poster, "江心屿的日落", 1, null, null)
        val main = Ui.passwordLogin(Ui.toLogin(), "13900030021", "secret123")
        // the moments tab recommends the people of my city, each with a greeting button
        assertTrue(settle(3000) { withText(main.window.decorView, "小美") != null })
        // main.view takes the first tvSendMessage in main's tree, which here is her row's button.
        tap(main.view(R.id.tvSendMessage))
        val greet = opened(main, NearlySendGreetMsgActivity::class.java)
        // Sending with the text box empty only raises a toast, and no greeting reaches api.
        tap(greet.view(R.id.tv_toolbar_right_text))
        assertTrue(Ui.toastSaid("请输入打招呼内容"))
        assertTrue(api.nearby.greetings.isEmpty())
        type(greet.view(R.id.editText), "你好，我也在温州")
        tap(greet.view(R.id.tv_toolbar_right_text))
        assertTrue(Ui.toastSaid("打招呼消息发送成功"))
        assertTrue(greet.isFinishing)
        // The recorded greeting holds both ids, the typed content, and source "2" for this entry
        // point.
        assertEquals(mapOf("from" to me.id, "to" to her.id, "content" to "你好，我也在温州", "source" to "2"), api.nearby.greetings.last())
        // a moment of someone who is not my friend, in the recommended feed
        main.view<ViewPager>(R.id.view_pager).currentItem = 1
        assertTrue(settle(3000) { withText(main.window.decorView, "江心屿的日落") != null })
        var moment = withText(main.window.decorView, "江心屿的日落")!!
        // Climbs from the text view up to the ancestor row that holds the tvSayHi button.
        while (moment.findViewById<View>(R.id.tvSayHi) == null) moment = moment.parent as View
        tap(moment.findViewById(R.id.tvSayHi))
        val fromMoment = opened(main, NearlySendGreetMsgActivity::class.java)
        type(fromMoment.view(R.id.editText), "日落真美")
        tap(fromMoment.view(R.id.tv_toolbar_right_text))
        assertTrue(settle { api.nearby.greetings.last()["to"] == poster.id })
        assertEquals("日落真美", api.nearby.greetings.last()["content"])
        // a row of the same-city list
        tap(main.view<ViewGroup>(R.id.main_tabs).getChildAt(3))
        val same = opened(meRow(main, "同城"), TheSameCityUserActivity::class.java)
        assertTrue(settle(3000) { withText(same.window.decorView, "小美") != null })
        // same.view takes the first tvSayHi; she is the only other person in my city.
        tap(same.view(R.id.tvSayHi))
        val again = opened(same, NearlySendGreetMsgActivity::class.java)
        type(again.view(R.id.editText), "周末见")
        tap(again.view(R.id.tv_toolbar_right_text))
        // One greeting from each of the three entry points.
        assertTrue(settle { api.nearby.greetings.size == 3 })
        assertEquals("周末见", api.nearby.greetings.last()["content"])
    }

    @Test
    fun optionSheetFiltersBySex() {
        api.accounts.register("13900030031", "secret123").apply { city = "绍兴市" }
        api.accounts.register("13900030032", "secret123").apply { nickname = "阿强"; gender = "男"; city = "绍兴市" }
        api.accounts.register("13900030033", "secret123").apply { nickname = "阿珍"; gender = "女"; city = "绍兴市" }
        allowLocation()
        val main = Ui.meTab("13900030031", "secret123")
        val same = opened(meRow(main, "同城"), TheSameCityUserActivity::class.java)
        val list = same.view<RecyclerView>(R.id.recyclerView)
        assertTrue(settle(3000) { names(list).toSet() == setOf("阿强", "阿珍") })
        // Each option filters the same-city list by gender, and the last option brings both people
        // back.
        for ((option, shown) in listOf("只看女生" to setOf("阿珍"), "只看男生" to setOf("阿强"), "查看全部" to setOf("阿强", "阿珍"))) {
            tap(same.view(R.id.iv_toolbar_right_image))
            choose(same, option)
            assertTrue(option, settle(3000) { names(list).toSet() == shown })
        }
        // the nearby screen opens the sheet of the tab it shows (same city: no clearing); cancel closes it
        val nearly = opened(meRow(main, "附近"), NearlyActivity::class.java)
        // ibMore opens the sheet of the tab now shown; on the same-city tab it offers no clearing
        // option.
        tap(nearly.view(R.id.ibMore))
        val sheet = sheet(nearly, "只看男生")
        assertTrue(withText(sheet.requireView(), "清除位置信息并退出") == null)
        tap(sheet.requireView().findViewById(R.id.tvCancel))
        // The cancel button detaches the sheet.
        assertTrue(settle { !sheet.isAdded })
        tap(nearly.view(R.id.ibMore))
        choose(nearly, "只看男生")
        assertTrue(settle(3000) { withText(nearly.window.decorView, "阿珍") == null && withText(nearly.window.decorView, "阿强") != null })
    }
}
