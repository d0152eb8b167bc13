/*
 * Shows a two-tab pager of nearby content ("同城" and "附近人") once location permission is granted.
 * checkPermission either builds the page at once or waits for onRequestPermissionsResult, which
 * closes the screen on any denial and otherwise reaches initNearly through onAllPermissionGranted.
 * initNearly runs at most once: it fills fragmentMap from nearlyTabList, builds the titles and
 * adapter, and wires the "more" button. The adapter and the button both look pages up in
 * fragmentMap by tab id, so the map must be filled before the adapter is set.
 */
package com.calridex.weihelite.microkernel.ui.nearly

import android.Manifest
import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityNearlyBinding
import com.calridex.weihelite.financial.ui.base.BasePermissionActivity
import com.calridex.weihelite.kt.ext.setupTitleList
import com.calridex.weihelite.microkernel.ui.nearly.listener.OnNearlyMoreClick
import com.calridex.weihelite.microkernel.ui.nearly.tab.NearlyTab
import com.calridex.weihelite.utils.CheckPermissionUtils
import com.calridex.weihelite.utils.ToastUtils

/**
 * 附近主页
 */

class NearlyActivity : BasePermissionActivity<ActivityNearlyBinding>() {

    companion object {
        // request code for nearly location permission
        private const val PRC_NEARLY_LOCATION = 101

    }

    private var isInit = false
    /**
     * Tab ids in display order; a pager position is an index here, and the id at that index keys
     * fragmentMap and the title map.
     */
    private val nearlyTabList = arrayListOf(
        0,  // 同城
        1  // 附近人
    )

    /**
     * Tab id to the fragment shown for it; instantiateItem overwrites entries, so it holds the
     * instances the pager actually attached.
     */
    private val fragmentMap = SparseArray<Fragment>()

    private fun checkPermission() {
        val isPermissionsGranted =
            CheckPermissionUtils.requestPermissions(
                this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ), PRC_NEARLY_LOCATION
            )
        // When not yet granted, nothing happens here; initialisation resumes from
        // onRequestPermissionsResult.
        if (isPermissionsGranted) initNearly()
    }

    private fun geneFragment(tab: Int): Fragment {
        // Any id other than 0 or 1 falls back to the same-city fragment.
        return when (tab) {
            0 -> SameCityFragment()
            1 -> NearlyUserFragment()
            else -> SameCityFragment()
        }
    }

    private fun initNearly() {
        // Guards against a second call, which would rebuild the adapter and add another click
        // listener.
        if (isInit) return
        // 初始化tabs
        initTabLayout()

        // Example: on page 1, nearlyTabList[1] is 1, so the NearlyUserFragment gets the click; the
        // fragment must implement OnNearlyMoreClick or the cast throws.
        binding.ibMore.setOnClickListener {
            (fragmentMap.get(nearlyTabList[binding.viewPager.currentItem])  as OnNearlyMoreClick).onMoreClick()
        }
        isInit = true
    }

    private fun initTabLayout() {
        val list = ArrayList<String>()
        for (i in nearlyTabList.indices) {
            // A tab id with no string resource in the map stops with an exception.
            val integer: Int = NearlyTab.NEARLY_TAB_STRING_RES_ID_MAP[nearlyTabList[i]] ?: error("")
            list.add(
                getString(integer)
            )
        }

        // Must run before the adapter is set, because getItem reads these entries with !!.
        nearlyTabList.forEach {
            fragmentMap.put(it, geneFragment(it))
        }

        binding.viewPager.adapter =
            ViewPagerAdapter(supportFragmentManager, list)
        binding.tabLayout.setupTitleList(
            list,
            0,
            true,
            R.color.textColor333333
        )
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.imToolbarBack.setOnClickListener { finish() }
        checkPermission()
    }

    override fun onAllPermissionGranted(requestCode: Int, permissions: Array<out String>) {
        super.onAllPermissionGranted(requestCode, permissions)
        // init nearly page
        if (requestCode == PRC_NEARLY_LOCATION) {
            initNearly()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // quit if deny permission
        val isAllGranted =
            CheckPermissionUtils.allPermissionGranted(*grantResults)
        // A single denied entry in grantResults is enough to leave the screen.
        if (!isAllGranted) {
            ToastUtils.showToast(getString(R.string.seal_grant_permissions_fail))
            finish()
        } else {
            // Passes the request code through, so only PRC_NEARLY_LOCATION triggers initNearly.
            onAllPermissionGranted(requestCode, permissions)
        }
    }

    inner class ViewPagerAdapter(
        fm: FragmentManager,
        private val tabTitles: List<String>
    ) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return nearlyTabList.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentMap.get(nearlyTabList[position])!!
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // After recreation super can return a fragment restored by the FragmentManager instead
            // of the one from getItem; storing it keeps the "more" button aimed at the fragment on
            // screen.
            val fragment = super.instantiateItem(container, position) as Fragment
            fragmentMap.put(nearlyTabList[position], fragment)
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles[position]
        }

    }

}
