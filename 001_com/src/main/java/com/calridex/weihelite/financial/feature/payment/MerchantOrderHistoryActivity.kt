/*
 * Shows a merchant's order history as a swipeable tab pager with one MerchantOrderHistoryFragment
 * per category in orderTabList, plus a red-dot count on the awaiting-confirmation tab. initView
 * inflates one ItemTabRedDotBinding per category and then initTabLayout builds the titles, the
 * adapter and the custom tab views, so tabBindings, the tabs and the pages all share
 * orderTabList's index order. Merchant info is fetched on every resume and every tab selection,
 * and the merchantInfoResult observer turns mertConfirmCount into the dot's text and background.
 * Each selection is also reported to MerchantOrderNotifyViewModel.
 */
package com.calridex.weihelite.financial.feature.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityMerchantOrderHistoryBinding
import com.calridex.weihelite.databinding.ItemTabRedDotBinding
import com.calridex.weihelite.financial.feature.payment.viewmodel.MerchantCenterViewModel
import com.calridex.weihelite.financial.feature.payment.viewmodel.MerchantOrderNotifyViewModel
import com.calridex.weihelite.financial.model.api.payment.MerchantOrderCategory
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.setupTitleList

class MerchantOrderHistoryActivity :
    BaseSettingToolbarActivity<ActivityMerchantOrderHistoryBinding>() {
    private val notifyViewModel by viewModels<MerchantOrderNotifyViewModel>()
    private val merchantCenterViewModel by viewModels<MerchantCenterViewModel>()

    /**
     * Holds a category value from orderTabList, not a position; it is turned into a pager index
     * with indexOf.
     */
    private var currentTab = orderTabList[0]

    private lateinit var awaitText: String

    override fun initData(savedInstanceState: Bundle?): Boolean {
        // Without the extra the first category is used, so the pager opens on index 0.
        currentTab = intent.getIntExtra(CURRENT_TAB, orderTabList[0])
        // 获取待确认文言
        awaitText = getString(MerchantOrderCategory.MERCHANT_ORDER_CATEGORY_STRING_RES_ID_MAP[MerchantOrderCategory.MERCHANT_ORDER_AWAITING_CONFIRMATION]!!)
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("订单记录")
        // 生成 tab item
        for (item in orderTabList) {
            // The loop only counts entries; bindings must exist before initTabLayout, which
            // indexes tabBindings by tab position.
            tabBindings.add(ItemTabRedDotBinding.inflate(LayoutInflater.from(this)))
        }
        // 初始化tab
        initTabLayout()
        // 选择对应的tab
        binding.viewPager.setCurrentItem(orderTabList.indexOf(currentTab), false)
    }

    override fun initViewModel() {
        super.initViewModel()
        merchantCenterViewModel.merchantInfoResult.observe(this) {
            doSuccess(it) { merchantInfo ->
                val awaitTabIndex = orderTabList.indexOf(MerchantOrderCategory.MERCHANT_ORDER_AWAITING_CONFIRMATION)
                // 显示商户订单中的待审红点数字
                merchantInfo.mertConfirmCount.let { count ->
                    when (count) {
                        // For example, count 7 shows "7" on the small background, 42 shows "42" on
                        // the wider one, and 150 shows "99+"; zero hides the dot but keeps its
                        // space.
                        0 -> tabBindings[awaitTabIndex].tvUnreadDot.visibility = View.INVISIBLE
                        in 1..9 -> {
                            tabBindings[awaitTabIndex].tvUnreadDot.visibility = View.VISIBLE
                            tabBindings[awaitTabIndex].tvUnreadDot.text = "${count}"
                            tabBindings[awaitTabIndex].tvUnreadDot.setBackgroundResource(R.drawable.bg_unread_dot_within_10)
                        }
                        in 10..99 -> {
                            tabBindings[awaitTabIndex].tvUnreadDot.visibility = View.VISIBLE
                            tabBindings[awaitTabIndex].tvUnreadDot.text = "${count}"
                            tabBindings[awaitTabIndex].tvUnreadDot.setBackgroundResource(R.drawable.bg_unread_dot_within_100)
                        }
                        else -> {
                            tabBindings[awaitTabIndex].tvUnreadDot.visibility = View.VISIBLE
                            tabBindings[awaitTabIndex].tvUnreadDot.text = "99+"
                            tabBindings[awaitTabIndex].tvUnreadDot.setBackgroundResource(R.drawable.bg_unread_dot_within_100)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetching here keeps the pending count current when returning to this screen.
        merchantCenterViewModel.getMerchantInfo()
    }

    /**
     * Filled in initView in orderTabList order; the observer and the tab listener index it by tab
     * position.
     */
    val tabBindings = mutableListOf<ItemTabRedDotBinding>()
    private fun initTabLayout() {
        // 生成初始化 tablayout 标题的数据
        val tabStrings = orderTabList.map {
            getString(
                MerchantOrderCategory.MERCHANT_ORDER_CATEGORY_STRING_RES_ID_MAP[it] ?: error("")
            )
        }.toMutableList()

        // 使用扩展函数设置 tab 字符串列表
        binding.tabLayout.setupTitleList(tabStrings, 0, false)

        // 设置 ViewPager Adapter
        binding.viewPager.adapter = ViewPagerAdapter(supportFragmentManager, tabStrings)
        // A limit of 7 exceeds the five tabs, so every page stays attached once created.
        binding.viewPager.offscreenPageLimit = 7
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // 设置自定义 TabItem 视图
        for (i in 0 until binding.tabLayout.tabCount) {
            // tabCount comes from the adapter's getCount, so it matches both tabStrings and
            // tabBindings in length.
            tabBindings[i].tvTabTitle.text = tabStrings[i]
            binding.tabLayout.getTabAt(i)?.customView = tabBindings[i].root
        }

        // 设置 Tab 选中/未选中状态的监听器
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Text colour is applied by hand because custom views replace the tab's
                    // default title.
                    tabBindings[it.position].tvTabTitle.setTextColor(resources.getColor(R.color.main_theme_color))
                    // 页面切换通知
                    notifyViewModel.switchPager(orderTabList[it.position])
                }
                // Outside the let, so the count is refreshed on every selection even when tab is
                // null.
                merchantCenterViewModel.getMerchantInfo()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let { tabBindings[it.position].tvTabTitle.setTextColor(resources.getColor(R.color.text_tab_color)) }
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed state;
     * the others stay started.
     */
    inner class ViewPagerAdapter(fm: FragmentManager, private val tabTitles: List<String>) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int =orderTabList.size

        override fun getItem(position: Int): Fragment {
            // Maps the tab's category to the Int handed to the page; any unlisted value falls back
            // to 99, the same as the first tab.
            val orderCategory = when (orderTabList[position]) {
                1 -> MerchantOrderCategory.MERCHANT_ORDER_AWAITING_CONFIRMATION
                99 -> 99
                3 -> 3
                4 -> 4
                5 -> 5
                else -> 99
            }
            return MerchantOrderHistoryFragment().apply {
                arguments = Bundle().apply {
                    // Each page gets its category as an Int argument in a fresh Bundle, so it
                    // survives fragment re-creation.
                    putInt("order_category", orderCategory)
                }
            }
        }

        override fun getPageTitle(position: Int): CharSequence = tabTitles[position]
    }


    companion object{
        const val CURRENT_TAB = "currentTab"
        val orderTabList = arrayListOf(99,1,3,4,5)
        /**
         * For example, passing 4 puts 4 in the intent and initView selects index 3; with no
         * argument, 99 selects index 0.
         */
        fun openMerchantHistory(context: Context, currentTab: Int = 99) {
            val intent = Intent(context, MerchantOrderHistoryActivity::class.java)
            intent.putExtra(CURRENT_TAB, currentTab)
            context.startActivity(intent)
        }

    }
}
