/*
 * Shows a user's order history as swipeable tabs, one tab per order category. The category to open
 * first comes from the launching intent and is resolved to a page index once the pager is built.
 * Tab titles come from string resources looked up by category value. Each page is a fragment that
 * receives its category as the "order_category" argument, and each tab selection is forwarded to
 * the shared UserOrderNotifyViewModel.
 */
package com.calridex.weihelite.financial.feature.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.calridex.weihelite.databinding.ActivityUserOrderHistoryBinding
import com.calridex.weihelite.financial.feature.payment.viewmodel.UserOrderNotifyViewModel
import com.calridex.weihelite.financial.model.api.payment.UserOrderCategory
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.setupTitleList

class UserOrderHistoryActivity : BaseSettingToolbarActivity<ActivityUserOrderHistoryBinding>() {

    private val notifyViewModel by viewModels<UserOrderNotifyViewModel>()
    /**
     * Holds a category value, not a page index; it defaults to the first entry of orderTabList,
     * 99.
     */
    private var currentTab = orderTabList[0]

    override fun initData(savedInstanceState: Bundle?): Boolean {
        // When the extra is absent, the category falls back to 99, which is the first tab.
        this.currentTab = intent.getIntExtra(CURRENT_TAB, orderTabList[0])
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("充值记录")
        initTabLayout()
        with(binding.tabLayout) {
            // Turns the category value into a page index, e.g. category 3 sits at index 3 of [99,
            // 0, 1, 3, 4, 5].
            binding.viewPager.setCurrentItem(orderTabList.indexOf(currentTab), false)
        }
    }

    private fun initTabLayout() {
        val tabTitles = mutableListOf<String>().apply {
            orderTabList.forEach {
                // A category without a title resource makes error throw IllegalStateException,
                // which stops the screen from being built.
                add(getString(UserOrderCategory.USER_ORDER_CATEGORY_STRING_RES_ID_MAP[it] ?: error("")))
            }
        }
        binding.tabLayout.setupTitleList(tabTitles, 0, false)
        binding.viewPager.adapter = ViewPagerAdapter(supportFragmentManager, tabTitles)
        // A limit of 7 is above the 6 pages, so every created page is kept alive rather than
        // recreated when swiping.
        binding.viewPager.offscreenPageLimit = 7
        // Tab labels are taken from the adapter's getPageTitle, so the adapter must be set before
        // this call.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Converts the tab position back to its category before notifying, e.g.
                    // position 2 sends category 1.
                    notifyViewModel.switchPager(orderTabList[it.position])
                }
            }
        })
    }

    inner class ViewPagerAdapter(
        fm: FragmentManager,
        private val tabTitles: List<String>
    ) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * The page count equals the number of categories, currently 6.
         */
        override fun getCount() = orderTabList.size

        // Each page shows the orders of the category at this tab position
        override fun getItem(position: Int): Fragment {
            // Branches are keyed by category value, not page position, and each passes its own
            // value on. The else branch falls back to category 99.
            return when (orderTabList[position]) {
                0 -> {
                    UserOrderHistoryFragment().apply {

                        arguments = Bundle().apply {
                            putInt("order_category", 0)
                        }
                    }
                }
                1 -> {
                    UserOrderHistoryFragment().apply {

                        arguments = Bundle().apply {
                            putInt("order_category", 1)
                        }
                    }

                }
                99 -> {
                    UserOrderHistoryFragment().apply {

                        arguments = Bundle().apply {
                            putInt("order_category", 99)
                        }
                    }
                }

                3 -> {
                    UserOrderHistoryFragment().apply {

                        arguments = Bundle().apply {
                            putInt("order_category", 3)
                        }
                    }

                }
                4 -> {
                    UserOrderHistoryFragment().apply {

                        arguments = Bundle().apply {
                            putInt("order_category", 4)
                        }
                    }

                }
                5 -> {
                    UserOrderHistoryFragment().apply {

                        arguments = Bundle().apply {
                            putInt("order_category", 5)
                        }
                    }

                }
                else -> UserOrderHistoryFragment().apply {

                    arguments = Bundle().apply {
                        putInt("order_category", 99)
                    }
                }
            }
        }

        /**
         * The titles were built in orderTabList order, so position n here matches category
         * orderTabList[n].
         */
        override fun getPageTitle(position: Int): CharSequence = tabTitles[position]
    }

    companion object {

        const val CURRENT_TAB = "currentTab"
        /**
         * The order of this list fixes the tab order, and it is shared by the titles, the adapter
         * and the tab listener.
         */
        val orderTabList = arrayListOf<Int>(
            99, 0, 1, 3, 4, 5
        )

        /**
         * Callers pass a category value; the default 99 opens the first tab.
         */
        fun openUserOrderHistory(context: Context, currentTab: Int = 99) {
            Intent(context, UserOrderHistoryActivity::class.java).apply {
                putExtra(CURRENT_TAB, currentTab)
                context.startActivity(this)
            }
        }
    }
}
