/*
 * Hosts the earned and paid reward lists as two swipeable pages, with a tab strip above them.
 * titleList is filled in initView before the adapter is attached. The adapter reads that list for
 * both the page count and the tab labels. Positions map to fragments: 0 is the earned list and any
 * other position is the paid list.
 */
package com.calridex.weihelite.financial.feature.financial

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityMyRewardBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.setupTitleList

class MyRewardActivity : BaseSettingToolbarActivity<ActivityMyRewardBinding>() {
    /**
     * Holds two titles once initView has run; the adapter's page count is this list's size.
     */
    private val titleList = mutableListOf<String>()
    private lateinit var adapter: ViewPagerAdapter

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText(getString(R.string.my_reward))

        titleList.add(getString(R.string.reward_earned))
        titleList.add(getString(R.string.reward_payed))

        adapter = ViewPagerAdapter(supportFragmentManager)
        binding.viewPager.adapter = adapter
        binding.tabLayout.setupTitleList(titleList)
        // setupWithViewPager builds the tabs from the adapter's getPageTitle, so the tab labels
        // follow titleList order.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    inner class ViewPagerAdapter(fm: androidx.fragment.app.FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = titleList.size

        override fun getItem(position: Int): Fragment {
            // Every position other than 0 returns the paid fragment, which with two titles means
            // position 1.
            return if (position == 0) {
                MyEarnedRewardFragment()
            } else {
                MyPayedRewardFragment()
            }
        }

        override fun getPageTitle(position: Int): CharSequence? = titleList[position]
    }
}
