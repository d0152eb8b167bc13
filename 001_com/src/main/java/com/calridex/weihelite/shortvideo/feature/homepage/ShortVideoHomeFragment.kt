/*
 * Runs the short-video home screen: two feed pages in a ViewPager under a tab bar, top-bar actions
 * for profile, upload, search and back, and a panel of live rooms that can be collapsed. The pages
 * are built once, on the first onResume, and curPage keeps the tab, the pager and the live panel
 * in step. Three view models scoped to the activity feed the screen: refresh flags drive the
 * loading indicator, live-room pages fill the panel list, and user info loads the avatar.
 * Recording starts only after the permission check passes, either at once or through the granted
 * callback.
 */
package com.calridex.weihelite.shortvideo.feature.homepage

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.androidkun.xtablayout.XTabLayout
import com.calridex.weihelite.databinding.FragmentShortVideoHomeBinding
import com.calridex.weihelite.financial.ui.base.BasePermissionFragment
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.live.LiveMainViewModel
import com.calridex.weihelite.live.ui.main.model.LiveSteamingSmallModel_
import com.calridex.weihelite.microkernel.model.api.live.LiveRoomInfo
import com.calridex.weihelite.microkernel.utils.SPManager
import com.calridex.weihelite.microkernel.utils.ViewUtil
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.search.feature.searchinput.MicroSearchActivity
import com.calridex.weihelite.shortvideo.feature.homepage.adapter.CommPagerAdapter
import com.calridex.weihelite.shortvideo.feature.homepage.viewmodel.ShortVideoMainViewModel
import com.calridex.weihelite.shortvideo.feature.profile.UserProfileActivity
import com.calridex.weihelite.shortvideo.feature.record.VideoRecordActivity
import com.calridex.weihelite.viewmodel.UserInfoViewModel
import java.util.ArrayList

class ShortVideoHomeFragment : BasePermissionFragment<FragmentShortVideoHomeBinding>() {

    private var recommendFragment: ShortVideoRecommendFeedFragment? = null
    private var careFeedFragment: SVCareFeedFragment? = null

    /**
     * Kept in tab order: index 0 is the care feed and index 1 is the recommend feed.
     * CommPagerAdapter receives this list with titles in the same order.
     */
    private val fragments = ArrayList<Fragment>()
    private var pagerAdapter: CommPagerAdapter? = null

    private val svMainViewModel by activityViewModels<ShortVideoMainViewModel>()
    private val userInfoViewModel by activityViewModels<UserInfoViewModel>()
    private val liveMainViewModel by activityViewModels<LiveMainViewModel>()

    /**
     * Each feed has its own flag, so the loading indicator hides only when both feeds have stopped
     * refreshing.
     */
    private var isRecommendRefreshing = false
    private var isCareRefreshing = false

    /**
     * Index of the selected page. It defaults to 1, the recommend page. Index 0 is the care page,
     * the only one that may show the live panel.
     */
    var curPage = 1

    companion object {
        /**
         * Request code passed with the recording permission request.
         */
        const val PRC_TAKE_SHORT_VIDEO = 1004
    }

    /**
     * Starts the recorder with fixed preview and encoding settings passed as intent extras.
     */
    private fun realOpenTakeShortVideo() {
        val intent = Intent(context, VideoRecordActivity::class.java).apply {
            putExtra("PreviewSizeRatio", 1)
            putExtra("PreviewSizeLevel", 3)
            putExtra("EncodingMode", 0)
            putExtra("EncodingSizeLevel", 14)
            putExtra("EncodingBitrateLevel", 8)
            putExtra("AudioChannelNum", 1)
        }
        startActivity(intent)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)

        with(binding) {
            ivMyVideo.clickWithDebounce {
                UserProfileActivity.start(activity, IMManager.getInstance().currentId, 1)
            }

            ivUpload.clickWithDebounce {
                takeShortVideo()
            }

            ivSearch.clickWithDebounce {
                val intent = Intent(requireContext(), MicroSearchActivity::class.java)
                startActivity(intent)
            }

            ivBack.clickWithDebounce {
                requireActivity().finish()
            }

            tvSteamingClose.clickWithDebounce {
                llSteaming.isVisible = false
                tvSteamingOpen.isVisible = true
            }

            tvSteamingOpen.clickWithDebounce {
                llSteaming.isVisible = true
                tvSteamingOpen.isVisible = false
            }

            // The 16 dp spacing is converted to pixels for the current display.
            rvSteaming.addItemDecoration(EpoxyItemSpacingDecorator(ViewUtil.dpToPxInt(this@ShortVideoHomeFragment.requireContext(), 16)))
            // Rebuilt from steamingList on each requestModelBuild. Each live room becomes one
            // model whose id is its streamKey.
            rvSteaming.withModels {
                steamingList.forEach { live ->
                    LiveSteamingSmallModel_()
                        .id(live.streamKey)
                        .live(live)
                        .clickListener { _, _, _, _ ->
                        }
                        .addTo(this)
                }
            }
        }

        // 检查显示引导
        if (SPManager.getInstance(requireContext())
                .decodeInt("SV_SHOW_UPLOAD_HINT", 0) < 1
        ) {
            // The hint shows while the stored counter is below 1. After 3000 ms it is hidden and
            // the counter is set to 1, but only if the fragment is resumed at that moment.
            // Otherwise it stays visible and shows again on the next entry.
            binding.ivUploadHint.isVisible = true
            binding.ivUploadHint.postDelayed(
                {
                    if (isResumed) {
                        binding.ivUploadHint.isVisible = false
                        SPManager.getInstance(requireContext())
                            .encode("SV_SHOW_UPLOAD_HINT", 1)
                    }
                },
                3000
            )
        }

        binding.profileImage.clickWithDebounce {
            UserProfileActivity.start(activity, IMManager.getInstance().currentId, 1)
        }
    }

    /**
     * Property initializers run at construction, before any lifecycle callback, so this list
     * exists before initView and the observers use it.
     */
    private val steamingList = ArrayList<LiveRoomInfo>()

    /**
     * Must run only once. A second call would append two more fragments to the shared list and
     * register another page listener.
     */
    private fun setFragments() {
        careFeedFragment = SVCareFeedFragment()
        recommendFragment = ShortVideoRecommendFeedFragment()

        fragments.add(careFeedFragment!!)
        fragments.add(recommendFragment!!)

        binding.tabTitle.E(binding.tabTitle.V().z("关注"))
        binding.tabTitle.E(binding.tabTitle.V().z("推荐"))

        pagerAdapter = CommPagerAdapter(childFragmentManager, fragments, arrayOf("关注", "推荐"))
        binding.viewPager.adapter = pagerAdapter

        binding.tabTitle.setupWithViewPager(binding.viewPager)
        // Reselecting index 1 sends event 1 and any other index sends 2. This matches the
        // numbering used by changePageStatus.
        binding.tabTitle.setOnTabSelectedListener(object : XTabLayout.d_2 {
            override fun onTabSelected(tab: XTabLayout.g_2?) {
                binding.viewPager.setCurrentItem(tab!!.j())
            }

            override fun onTabUnselected(tab: XTabLayout.g_2?) {}

            override fun onTabReselected(tab: XTabLayout.g_2?) {
                if (tab!!.j() == 1) {
                    svMainViewModel.sendReselectEvent(1)
                } else {
                    svMainViewModel.sendReselectEvent(2)
                }
            }
        })

        binding.tabTitle.U(curPage)?.p()

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // For example, moving to index 0 while three rooms are loaded shows the panel and sets
            // status 2. Moving to index 1 hides both the panel and its reopen button and sets
            // status 1.
            override fun onPageSelected(position: Int) {
                curPage = position
                if (position == 1) {
                    binding.tvSteamingOpen.isVisible = false
                    binding.llSteaming.isVisible = false
                    svMainViewModel.changePageStatus(1)
                } else {
                    // 关注页：有直播时显示直播面板
                    binding.llSteaming.isVisible = steamingList.isNotEmpty()
                    svMainViewModel.changePageStatus(2)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Called after the listener is attached, so the page-change handling above sees this
        // selection.
        binding.viewPager.setCurrentItem(curPage)
    }

    /**
     * The request code is not checked. takeShortVideo runs the permission check again before
     * opening the recorder.
     */
    override fun onAllPermissionGranted(requestCode: Int, permissions: Array<out String>) {
        super.onAllPermissionGranted(requestCode, permissions)
        takeShortVideo()
    }

    /**
     * Opens the recorder directly only when the check returns true. Otherwise the recorder opens
     * from onAllPermissionGranted.
     */
    private fun takeShortVideo() {
        if (requestPermissionsUseUtils(arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION), PRC_TAKE_SHORT_VIDEO)) {
            realOpenTakeShortVideo()
        }
    }

    override fun onResume() {
        super.onResume()
        // careFeedFragment is null only before the first setFragments call, so the pages are built
        // once per fragment instance. The status of 1 matches the default curPage of 1.
        if (careFeedFragment == null) { // 初次进入时创建分页
            setFragments()
            svMainViewModel.changePageStatus(1)
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        // Observed with the fragment's own lifecycle, unlike the observers below, which use the
        // view lifecycle. Each event stores its flag and then recomputes the indicator from both
        // flags.
        svMainViewModel.recommendRefreshEvent.observe(this) {
            isRecommendRefreshing = it
            updateRefreshView()
        }

        svMainViewModel.getCareRefreshEvent().observe(this) {
            isCareRefreshing = it
            updateRefreshView()
        }

        // The whole list is replaced, then the Epoxy models are rebuilt. Panel visibility changes
        // here only on the care page (curPage 0), so the panel stays hidden on the recommend page.
        liveMainViewModel.liveRooms.observe(viewLifecycleOwner) {
            it.doSuccess { page ->
                steamingList.clear()
                steamingList.addAll(page.list)
                binding.rvSteaming.requestModelBuild()
                if (curPage == 0) binding.llSteaming.isVisible = steamingList.isNotEmpty()
            }
        }

        userInfoViewModel.getMicroUserInfo().observe(viewLifecycleOwner) {
            it.doSuccess { info ->
                ImageLoadManager.loadPortrait(binding.profileImage, info.getPortraitUri())
            }
        }
    }

    /**
     * For example, if the recommend flag is true and the care flag is false, the loading animation
     * shows and search is hidden. Search returns only once both flags are false.
     */
    private fun updateRefreshView() {
        if (isRecommendRefreshing || isCareRefreshing) {
            binding.ivSearch.isVisible = false
            binding.svgaIvLoading.isVisible = true
            binding.svgaIvLoading.y()
        } else {
            binding.svgaIvLoading.E()
            binding.ivSearch.isVisible = true
            binding.svgaIvLoading.isVisible = false
        }
    }
}
