/*
 * Hosts a two-tab pager under a toolbar title, showing the earned and the payed reward lists as
 * separate fragments. initView fills titleList first. It then builds the pager adapter, which
 * reads that list for its page count and titles. Last, it links the tab layout to the pager.
 */
package com.calridex.weihelite.microkernel.ui.memonts.history

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityMyMomentsVisitorHistoryBinding
import com.calridex.weihelite.financial.feature.financial.MyEarnedRewardFragment
import com.calridex.weihelite.financial.feature.financial.MyPayedRewardFragment
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.setupTitleList

class MyMomentsVisitorHistoryActivity: BaseSettingToolbarActivity<ActivityMyMomentsVisitorHistoryBinding>() {

    private val titleList = mutableListOf<String>()
    private lateinit var adapter: ViewPagerAdapter

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText(getString(R.string.my_visitor))
        // Titles must be added before the adapter is attached, since getCount returns this list's
        // size and an empty list gives no pages.
        titleList.add(getString(R.string.my_moments_visitor))
        titleList.add(getString(R.string.visit_moments_history))
        adapter = ViewPagerAdapter(supportFragmentManager)
        binding.viewPager.adapter = adapter
        binding.tabLayout.apply {
            setupTitleList(titleList)
            setupWithViewPager(binding.viewPager)
        }
    }


    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment reaches RESUMED,
     * while the others stay STARTED.
     */
    inner class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return titleList.size
        }

        override fun getItem(position: Int): Fragment {
            // Page 0 is the earned list; every other position, here only 1, gets the payed list.
            return if (position == 0) {
                MyEarnedRewardFragment()
            } else {
                MyPayedRewardFragment()
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }
    }

}
