/*
 * Hosts a two-page pager with home and profile fragments, a tab strip, and a button that starts
 * video recording. Pages, tabs and the page observer are built on the first onResume, not in
 * initView. Page selection talks to the activity-scoped ShortVideoMainViewModel: selecting the
 * profile page posts status 3, and selecting home posts back the last non-3 value observed.
 * Recording opens directly when the permission helper reports success, or later from the
 * all-granted callback.
 */
package com.calridex.weihelite.shortvideo.feature.homepage

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.calridex.weihelite.databinding.FragmentSvMainBinding
import com.calridex.weihelite.financial.ui.base.BasePermissionFragment
import com.calridex.weihelite.shortvideo.feature.homepage.adapter.CommPagerAdapter
import com.calridex.weihelite.shortvideo.feature.homepage.viewmodel.ShortVideoMainViewModel
import com.calridex.weihelite.shortvideo.feature.profile.UserProfileFragment
import com.calridex.weihelite.shortvideo.feature.record.VideoRecordActivity

class ShortVideoMainFragment : BasePermissionFragment<FragmentSvMainBinding>() {
    private var homeFragment: ShortVideoHomeFragment? = null

    private var mMeFragment: UserProfileFragment? = null
    private val svMainViewModel by activityViewModels<ShortVideoMainViewModel>()
    private val fragments = ArrayList<Fragment>()
    private var pagerAdapter: CommPagerAdapter? = null

    /**
     * Index of the currently selected pager page, updated in onPageSelected and used to pick the
     * initial tab.
     */
    var curPage = 0
    /**
     * Last page status seen from changePageData that was not 3; it is restored when the user
     * returns to the home page.
     */
    private var lastPage = 1

    companion object {
        const val PRC_TAKE_SHORT_VIDEO = 1004
    }

    /**
     * Adds to the shared fragments list, so it must run only once; onResume guards this with the
     * isEmpty check.
     */
    private fun setFragments() {
        homeFragment = ShortVideoHomeFragment()
        mMeFragment = UserProfileFragment()
        fragments.add(homeFragment!!)
        fragments.add(mMeFragment!!)
        binding.tabMainMenu.E(binding.tabMainMenu.V().z("首页"))
        binding.tabMainMenu.E(binding.tabMainMenu.V().z("我的"))
        pagerAdapter =
            CommPagerAdapter(childFragmentManager, fragments, arrayOf("首页", "我的"), 1)
        binding.viewPager.adapter = pagerAdapter
        binding.tabMainMenu.setupWithViewPager(binding.viewPager)
        binding.tabMainMenu.U(curPage)?.p()

        // Status 3 is ignored so that lastPage keeps the value from before the profile page was
        // shown.
        svMainViewModel.changePageData.observe(this) {
            if (it != null && it == 3) {
                //界面变到我的 不改变viewpager业务
            } else {
                lastPage = it
            }
        }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Example: lastPage is 1 and the user swipes to page 1, so status 3 is posted. Swiping
            // back to page 0 posts 1 again.
            override fun onPageSelected(position: Int) {
                curPage = position
                if (position == 1) {
                    svMainViewModel.changePageStatus(3)
                } else {
                    svMainViewModel.changePageStatus(lastPage)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        binding.viewPager.setScanScroll(false)
        binding.ivTakeShortVideo.setOnClickListener {
            takeShortVideo()
        }
    }

    private fun takeShortVideo() {
        val prm = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )
        // A true result means the recorder can open at once. Otherwise, opening waits for
        // onAllPermissionGranted.
        val s = requestPermissionsUseUtils(prm, PRC_TAKE_SHORT_VIDEO)
        if (s) {
            realOpenTakeShortVideo()
        }
    }

    private fun realOpenTakeShortVideo() {
        val intent = Intent(context, VideoRecordActivity::class.java)
        // Recorder settings are passed to VideoRecordActivity as integer extras under these keys.
        intent.putExtra("PreviewSizeRatio", 1)
        intent.putExtra("PreviewSizeLevel", 3)
        intent.putExtra("EncodingMode", 0)
        intent.putExtra("EncodingSizeLevel", 14)
        intent.putExtra("EncodingBitrateLevel", 8)
        intent.putExtra("AudioChannelNum", 1)
        startActivity(intent)
    }

    /**
     * Opens the recorder after the grant, without checking requestCode.
     */
    override fun onAllPermissionGranted(requestCode: Int, permissions: Array<out String>) {
        super.onAllPermissionGranted(requestCode, permissions)
        realOpenTakeShortVideo()
    }

    override fun onResume() {
        super.onResume()
        // The list is only empty before the first setup, so later resumes do not add fragments,
        // tabs or listeners again.
        if (fragments.isEmpty()) {
            setFragments()
        }
    }


}
