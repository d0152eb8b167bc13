package com.calridex.weihelite.microkernel.ui.dynamic

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.calridex.weihelite.databinding.FragmentDynamicBinding
import com.calridex.weihelite.kt.base.ViewBindingFragment
import com.calridex.weihelite.microkernel.ui.memonts.MomentsAddActivity

/**
 * Moments: the friends and recommended feeds as two pages, and a button to publish a moment.
 * Used as a main tab and inside DynamicActivity, where the back button shows.
 */
class DynamicFragment : ViewBindingFragment<FragmentDynamicBinding>() {

    override fun initView(view: View, savedInstanceState: android.os.Bundle?) {
        binding.ivBack.isVisible = activity is DynamicActivity
        binding.ivBack.setOnClickListener { requireActivity().finish() }
        binding.ivAddDynamic.setOnClickListener { MomentsAddActivity.sendMomentActivity(this, PUBLISH_REQUEST, 0) }
        val pages = listOf<Fragment>(DynamicFriendsFragment(), DynamicRecommendedFragment())
        binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position]
        }
        binding.dynamicTabLayout.setViewPager(binding.viewPager, arrayOf("好友", "推荐"))
    }

    companion object {
        private const val PUBLISH_REQUEST = 108
    }
}
