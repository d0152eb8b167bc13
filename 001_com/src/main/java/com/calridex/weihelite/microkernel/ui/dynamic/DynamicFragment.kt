/*
 * Hosts the two feeds in a tabbed ViewPager, plus a back button, a portrait link and the publish
 * flow. TrendsPublishDialog posts a fragment result carrying "mode", and the listener starts
 * MomentsAddActivity for PUBLISH_REQUEST with that mode. On RESULT_OK, onActivityResult moves to
 * the friends page and refreshes it. The back button shows only when the host activity is a
 * DynamicActivity.
 */
package com.calridex.weihelite.microkernel.ui.dynamic

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.calridex.weihelite.databinding.FragmentDynamicBinding
import com.calridex.weihelite.kt.base.ViewBindingFragment
import com.calridex.weihelite.microkernel.ui.dialog.TrendsPublishDialog
import com.calridex.weihelite.microkernel.ui.memonts.MomentsAddActivity
import com.calridex.weihelite.microkernel.ui.memonts.history.MyMomentsVisitorHistoryActivity

/**
 * Moments: the friends and recommended feeds as two pages, and a button to publish a moment.
 * My portrait opens my visitors.
 * The publish button offers pictures or a video (TrendsPublishDialog), then opens the publish screen.
 * Used as a main tab and inside DynamicActivity, where the back button shows.
 */
class DynamicFragment : ViewBindingFragment<FragmentDynamicBinding>() {
    /**
     * Kept as a field so the publish result can still reach a friends feed when no tagged page
     * fragment is found.
     */
    private val friends = DynamicFriendsFragment()

    override fun initView(view: View, savedInstanceState: android.os.Bundle?) {
        binding.ivBack.isVisible = activity is DynamicActivity
        binding.ivBack.setOnClickListener { requireActivity().finish() }
        // My portrait in the header: my visitors (rewards earned and paid).
        binding.profileImage.setOnClickListener { startActivity(Intent(requireContext(), MyMomentsVisitorHistoryActivity::class.java)) }
        binding.ivAddDynamic.setOnClickListener { TrendsPublishDialog().show(childFragmentManager, "trendsPublish") }
        // Tied to the view lifecycle, so it is dropped with the view and registered again in each
        // initView. The key must match the one TrendsPublishDialog posts its result under, and a
        // missing "mode" reads as 0.
        childFragmentManager.setFragmentResultListener("trendsPublish", viewLifecycleOwner) { _, result ->
            MomentsAddActivity.sendMomentActivity(this, PUBLISH_REQUEST, result.getInt("mode"))
        }
        // After a state restore, FragmentPagerAdapter reuses the fragments it already tagged
        // instead of these instances, so the friends field may not be the page on screen.
        val pages = listOf<Fragment>(friends, DynamicRecommendedFragment())
        // Only the visible page is moved to resumed; the other page stays started.
        binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position]
        }
        // Titles follow the page order: friends first, recommended second.
        binding.dynamicTabLayout.setViewPager(binding.viewPager, arrayOf("好友", "推荐"))
    }

    /** A published moment shows in the friends feed. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PUBLISH_REQUEST && resultCode == Activity.RESULT_OK) {
            binding.viewPager.currentItem = 0
            // Looks up page 0 by FragmentPagerAdapter's tag format (pager view id and position),
            // because after a restore that tagged fragment is the one shown.
            val feed = childFragmentManager.findFragmentByTag("android:switcher:${binding.viewPager.id}:0") as? DynamicFriendsFragment ?: friends
            // isAdded guards against refreshing the fallback field when it was never attached.
            if (feed.isAdded) feed.doRefresh()
        }
    }

    companion object {
        /**
         * Matched only against this fragment's own requests in onActivityResult.
         */
        private const val PUBLISH_REQUEST = 108
    }
}
