/*
 * Shows one dynamic post in full: the author header, the text, images or video, the like grid, the
 * footer counters and a pager with comment and reward tabs. From this screen the viewer can like,
 * comment, send gifts, delete or report the post. The post id comes in through the intent,
 * together with an optional preloaded DynamicData, and is handed to three view models. Their
 * LiveData results drive setupData and the like grid. The mutable dynamicData field is shared
 * state: observers edit its counts in place, redraw the footer and call setResultData, so the
 * caller that started this screen for a result gets the updated copy back. Gift animations play
 * one at a time, and later gifts wait in a queue.
 */
package com.calridex.weihelite.microkernel.ui.dynamic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout

import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityDynamicDetailBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.utils.CountUtil
import com.calridex.weihelite.microkernel.model.api.dynamic.DynamicGiftItem
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData
import com.calridex.weihelite.microkernel.model.api.trends.DynamicLikeUser
import com.calridex.weihelite.microkernel.model.entity.moments.PhotoBrowseInfo
import com.calridex.weihelite.microkernel.model.listmodel.dynamic.dynamicLikeUser
import com.calridex.weihelite.microkernel.ui.dialog.GiftCommonDialogFragment
import com.calridex.weihelite.microkernel.ui.dynamic.dialog.DynamicCommentEditDialog
import com.calridex.weihelite.microkernel.ui.dynamic.dialog.DynamicMorePopWindow
import com.calridex.weihelite.microkernel.ui.main.tab.DynamicDetailTab
import com.calridex.weihelite.microkernel.ui.memonts.MomentPrivacyDetailActivity
import com.calridex.weihelite.microkernel.ui.memonts.PhotoBrowseActivity
import com.calridex.weihelite.microkernel.ui.memonts.location.AMapLocationViewActivity
import com.calridex.weihelite.microkernel.ui.memonts.viewholder.MultiImageMomentsVH
import com.calridex.weihelite.microkernel.utils.MobclickAgent
import com.calridex.weihelite.microkernel.utils.MomentsUtil
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.microkernel.utils.UmengEventUtils
import com.calridex.weihelite.microkernel.utils.view.getNinePhotoDrawableRects
import com.calridex.weihelite.microkernel.viewmodel.dynamic.DynamicCommentViewModel
import com.calridex.weihelite.microkernel.viewmodel.dynamic.DynamicDetailViewModel
import com.calridex.weihelite.microkernel.viewmodel.dynamic.DynamicRewardViewModel
import com.calridex.weihelite.netshop.utils.ScreenUtil
import com.calridex.weihelite.search.model.api.SearchImage
import com.calridex.weihelite.shortvideo.download.VideoOperationDialog
import com.calridex.weihelite.ui.activity.UserDetailActivity
import com.calridex.weihelite.ui.dialog.CommonVer3Dialog
import com.calridex.weihelite.utils.DimenUtils
import com.calridex.weihelite.utils.InviteNeededChecker
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.videoview.CustomVideoController
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import java.net.MalformedURLException
import java.net.URL
import java.util.LinkedList

import kotlin.jvm.JvmOverloads
import kotlin.math.min

import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.PlayerUtils

/**
 * initData must read the extras before initViewModel runs, because initViewModel hands dynamicId
 * to every view model. initViewModel also relies on the fragments that initTabLayout creates
 * during initView.
 */
class DynamicDetailActivity : BaseSettingToolbarActivity<ActivityDynamicDetailBinding>() {

    companion object {

        /**
         * Width of one cell in the like grid, in pixels. initViewModel multiplies it by the column
         * count to work out the spare row width.
         */
        val DYNAMIC_LIKE_ITEM_WIDTH = ScreenUtil.dip2px(44f)

        /**
         * Extra keys shared by both launch helpers and initData. DYNAMIC_DATA_KEY is public
         * because setResultData writes the result intent under the same key.
         */
        private const val DYNAMIC_ID_KEY = "dynamicId"
        const val DYNAMIC_DATA_KEY = "dynamicData"
        private const val DYNAMIC_DO_COMMENT_KEY = "doComment"

        const val DYNAMIC_REQUEST_CODE = 1003

        /**
         * Column count of the like grid. doShowLikePage keeps at most this value times 100 likers,
         * which is 800.
         */
        const val LIKE_LIST_ONE_LINE_COUNT = 8
        /**
         * Page size of the single like-user request, so one call can return up to 1000 likers.
         */
        const val LIKE_REQUEST_COUNT = 1000

        /**
         * Starts the screen from an Activity and expects a result. No DynamicData is passed here,
         * so nothing shows until the first load finishes. JvmOverloads generates Java overloads
         * that leave out the trailing defaults.
         */
        @JvmOverloads
        fun openDynamicDetail(
            activity: Activity,
            dynamicId: String,
            doComment: Boolean = false,
            requestCode: Int = DYNAMIC_REQUEST_CODE
        ) {
            val intent = Intent(activity, DynamicDetailActivity::class.java)
            intent.putExtra(DYNAMIC_ID_KEY, dynamicId)
            intent.putExtra(DYNAMIC_DO_COMMENT_KEY, doComment)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Fragment variant that can also pass a preloaded DynamicData as a serializable extra.
         * With that data the screen renders at once and refreshes in the background. The result is
         * delivered to the fragment, not to its activity.
         */
        @JvmOverloads
        fun openDynamicDetail(
            fragment: Fragment,
            dynamicId: String,
            dynamicData: DynamicData? = null,
            doComment: Boolean = false,
            requestCode: Int = DYNAMIC_REQUEST_CODE
        ) {
            val intent = Intent(fragment.context, DynamicDetailActivity::class.java)
            intent.putExtra(DYNAMIC_ID_KEY, dynamicId)
            intent.putExtra(DYNAMIC_DATA_KEY, dynamicData)
            intent.putExtra(DYNAMIC_DO_COMMENT_KEY, doComment)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Maps each pager position to the fragment stored under the tab id at that position, so
     * tabTitles must stay in the same order as dynamicDetailTabList. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed state.
     */
    @SuppressLint("WrongConstant")
    inner class ViewPagerAdapter constructor(
        fm: FragmentManager,
        private val tabTitles: List<String>,
    ) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return dynamicDetailTabList.size
        }

        override fun getItem(position: Int): Fragment {
            // Returns fragments that initTabLayout put into fragmentMap before it attached this
            // adapter, so the adapter never builds fragments itself.
            return fragmentMap.get(dynamicDetailTabList[position])
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles[position]
        }
    }

    /**
     * Set from a required extra. initData throws at start-up if the extra is missing.
     */
    private lateinit var dynamicId: String
    private var doComment = false

    /**
     * True when the current IM user wrote this post. It decides delete versus report, whether the
     * privacy icon shows and whether the first-gift prompt shows. It is recomputed every time
     * fresh data renders.
     */
    var isSelfSend = false

    /**
     * Created on first use in playGiftAnimate and reused for every later gift.
     */
    private var mSVGAParser: SVGAParser? = null
    /**
     * FIFO queue of gifts that arrive while another animation plays. The SVGA callback in initView
     * drains it one item per finished animation.
     */
    private var animateGiftItemList: LinkedList<DynamicGiftItem>? = null
    /**
     * The gift whose animation is on screen. While it is null, a new gift can start at once
     * instead of being queued.
     */
    private var animatingGiftItem: DynamicGiftItem? = null

    /**
     * Maps tab id to its fragment. The entry for tab 0 is cast to DynamicCommentFragment whenever
     * post data is rendered.
     */
    val fragmentMap = SparseArray<Fragment>()
    /**
     * Tab ids in page order. geneFragment turns 0 into the comment tab and 1 into the reward tab.
     */
    val dynamicDetailTabList = arrayListOf(0, 1)

    private var controller: CustomVideoController? = null
    /**
     * Shared mutable copy of the post. Comment, like and gift handlers change its count strings in
     * place, and setResultData returns this object to the caller.
     */
    var dynamicData: DynamicData? = null
    /**
     * Gift picked in the pay dialog. It is held until sendGiftResult succeeds so the right
     * animation plays, then cleared.
     */
    var lastSendGift: DynamicGiftItem? = null

    private var currentLikeOneLineSize = LIKE_LIST_ONE_LINE_COUNT
    /**
     * When false the like grid shows at most 8 likers. The tvLikeExpand click toggles it.
     */
    private var likeUserExpand = false
    /**
     * Full liker list from the latest request. refreshLikeUserList clears it before each new
     * request.
     */
    val allLikeUserList = mutableListOf<DynamicLikeUser>()
    /**
     * The slice of allLikeUserList that the grid's model builder reads.
     */
    private val currentLikeUserList = mutableListOf<DynamicLikeUser>()
    /**
     * Thumbnail URLs and original URLs in the same order. convertImages rebuilds both whenever
     * images render.
     */
    private var imgUrlList: MutableList<String>? = null
    private var originalUrlList: MutableList<String>? = null
    private var adapter: MultiImageMomentsVH.InnerContainerAdapter? = null

    /**
     * Time of the last accepted like click. The like handler uses it for a 1000 ms guard.
     */
    private var lastLikeClickTime: Long = 0

    /**
     * Activity-scoped view models. initViewModel keys each one by dynamicId before any load or
     * action.
     */
    val dynamicDetailViewModel: DynamicDetailViewModel by viewModels()
    private val dynamicCommentViewModel: DynamicCommentViewModel by viewModels()
    private val dynamicRewardViewModel: DynamicRewardViewModel by viewModels()

    override fun initData(savedInstanceState: Bundle?): Boolean {
        // The non-null assertion throws immediately when the id extra is absent, instead of
        // failing later in a view model.
        dynamicId = intent.getStringExtra(DYNAMIC_ID_KEY)!!
        // Null when the screen was opened without preloaded data. In that case initViewModel
        // starts an auto refresh instead of rendering straight away.
        dynamicData = intent.getSerializableExtra(DYNAMIC_DATA_KEY) as DynamicData?
        doComment = intent.getBooleanExtra(DYNAMIC_DO_COMMENT_KEY, false)
        return super.initData(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("动态详情")
        initTabLayout()
        findViewById<ImageView>(R.id.im_toolbar_back).setOnClickListener {
            finish()
        }
        // When an animation ends, the busy slot is cleared and the next queued gift, if any,
        // starts. playGiftAnimate marks that gift as animating again once its decoding completes.
        binding.svgaImageView.callback = object : SVGACallback {
            override fun onFinished() {
                animatingGiftItem = null
                if (animateGiftItemList?.isNotEmpty() == true) {
                    playGiftAnimate(animateGiftItemList!!.poll())
                }
            }

            override fun onPause() {}
            override fun onRepeat() {}
            override fun onStep(frame: Int, percentage: Double) {}
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        // Every view model must know the post id before the observers and loads below can use it.
        dynamicDetailViewModel.setDataId(dynamicId)
        dynamicCommentViewModel.setDataId(dynamicId)
        dynamicRewardViewModel.setDataId(dynamicId)
        // A new top-level comment adds one to the count string, for example "5" becomes "6". A
        // non-numeric count stays unchanged, but the button and the result intent are still
        // refreshed.
        dynamicCommentViewModel.addLevel1Comment.observe(this) {
            if (it.isSuccess) {
                dynamicData?.run {
                    try {
                        comNum = (comNum.toInt() + 1).toString()
                    } catch (ex: NumberFormatException) {
                        // ignore
                    }
                    setupCommentButtonView(this)
                    setResultData()
                }
            }
        }

        // A successful reply to a comment raises the count by one in the same way.
        dynamicCommentViewModel.addOtherLevelComment.observe(this) {
            if (it.isSuccess) {
                dynamicData?.run {
                    try {
                        comNum = (comNum.toInt() + 1).toString()
                    } catch (ex: NumberFormatException) {
                        // ignore
                    }
                    setupCommentButtonView(this)
                    setResultData()
                }
            }
        }

        // Deleting a reply lowers the count by one. This observer does not check isSuccess.
        dynamicCommentViewModel.deleteOtherLevelComment.observe(this) {
            dynamicData?.run {
                try {
                    comNum = (comNum.toInt() - 1).toString()
                } catch (ex: NumberFormatException) {
                    // ignore
                }
                setupCommentButtonView(this)
                setResultData()
            }
        }
        // Deleting a top-level comment also removes its replies. For example, "10" with replyCount
        // 3 becomes "6".
        dynamicCommentViewModel.deleteComment.observe(this) {
            dynamicData?.run {
                try {
                    comNum = (comNum.toInt() - it.replyCount - 1).toString()
                } catch (ex: NumberFormatException) {
                    // ignore
                }
                setupCommentButtonView(this)
                setResultData()
            }
        }
        // When opened with doComment, the comment editor opens at once with no reply target, but
        // only after InviteNeededChecker allows the publishCMT action.
        if (doComment) {
            InviteNeededChecker.check(this, "publishCMT") {
                dynamicCommentViewModel.replyingComment.value = null
                DynamicCommentEditDialog.show(this)
            }
        }
        // Every emission that is no longer loading ends a running refresh. A finished load with no
        // data counts as a failed refresh.
        dynamicDetailViewModel.dynamicDetail.observe(this) {
            if (!it.isLoading) {
                if (it.data == null) {
                    binding.refreshLayout.finishRefresh(false)
                } else {
                    binding.refreshLayout.finishRefresh(it.isSuccess)
                }
            }
            // On success the fresh data replaces dynamicData, ownership is recomputed, and the
            // header, body, buttons and comment tab are redrawn in that order.
            it.doSuccess { data ->
                dynamicData = data
                isSelfSend = IMManager.getInstance().currentId == data.fromUser.userId
                setupPrivacyIcon(data)
                setupData(data)
                (fragmentMap.get(dynamicDetailTabList[0]) as DynamicCommentFragment).setupDynamicData(data)
            }
            // An error, or a finished load with no data, shows the deleted overlay.
            if (it.isError || (!it.isLoading && it.data == null)) {
                binding.flDynamicDeleted.visibility = View.VISIBLE
            }
        }

        // Spreads the spare row width as left padding on the like title so it lines up with the
        // grid cells. Example: 900 px of content, 100 px cells and 8 columns leave 100 px spare,
        // and 100 / 16 gives 6 px after integer division. A negative spare width gives 0.
        val contentWidth = ScreenUtil.getScreenWidth() - DimenUtils.dp2px(this, 24f)
        val offsetWidth = contentWidth - DYNAMIC_LIKE_ITEM_WIDTH * currentLikeOneLineSize
        val paddingHorizontal = if (offsetWidth > 0) {
            offsetWidth / (currentLikeOneLineSize * 2)
        } else {
            0
        }
        val paddingLeft = DimenUtils.dp2px(this, 4f)
        binding.tvLikeTitle.setPadding(paddingHorizontal, 0, 0, 0)
        binding.likeRecyclerView.layoutManager = GridLayoutManager(this, currentLikeOneLineSize)
        // Builds one model per liker, keyed by userId. While collapsed, at most 8 are built, so 20
        // likers show one row of 8. When expanded, every liker in currentLikeUserList is built.
        binding.likeRecyclerView.withModels {
            val size = if (!likeUserExpand) min(8, currentLikeUserList.size) else currentLikeUserList.size
            currentLikeUserList.subList(0, size).forEach { user ->
                dynamicLikeUser {
                    id(user.userId)
                    user(user)
                }
            }
        }
        // Pull to refresh reloads the detail, the first comment and reward pages, and the likers
        // together.
        binding.refreshLayout.setOnRefreshListener {
            dynamicDetailViewModel.loadDynamicDetail()
            dynamicCommentViewModel.getCommentList(-2, true)
            dynamicRewardViewModel.getRewardUserList(-2, true)
            refreshLikeUserList()
        }
        // Replaces the whole liker list with the result. A null result leaves the list empty, so
        // doShowLikePage hides the section.
        dynamicDetailViewModel.likeUserListResult.observe(this) {
            it.doSuccessDataCanNull { data ->
                allLikeUserList.clear()
                data?.let { list -> allLikeUserList.addAll(list) }
                doShowLikePage()
            }
        }
        // showLoading receives every state of the send. On success, the stored gift animates, then
        // the likers, the reward list and the result intent are refreshed.
        dynamicRewardViewModel.sendGiftResult.observe(this) {
            showLoading(it, "打赏中")
            it.doSuccess {
                playGiftAnimate(lastSendGift)
                lastSendGift = null
                refreshLikeUserList()
                dynamicRewardViewModel.getRewardUserList(-2, true)
                setResultData()
            }
        }

        // With preloaded data, the screen renders immediately and also fetches fresh copies. When
        // those copies arrive, the success observer above draws everything again.
        if (dynamicData != null) {
            dynamicDetailViewModel.loadDynamicDetail()
            dynamicCommentViewModel.getCommentList(-2, true)
            dynamicRewardViewModel.getRewardUserList(-2, true)
            refreshLikeUserList()

            isSelfSend = IMManager.getInstance().currentId == dynamicData!!.fromUser.userId
            setupPrivacyIcon(dynamicData!!)
            setupData(dynamicData!!)
            (fragmentMap.get(dynamicDetailTabList[0]) as DynamicCommentFragment).setupDynamicData(dynamicData!!)
        } else {
            // With nothing to show yet, an automatic refresh is started so that the refresh
            // listener above performs the first load.
            binding.refreshLayout.autoRefresh()
        }

        // Load-more is switched off, so the refresh layout only offers pull-down refresh.
        binding.refreshLayout.setEnableLoadMore(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released together with the screen so playback does not outlive it.
        binding.videoView.release()
    }

    /**
     * Playback is released while it is still preparing. A video in any other state is paused, and
     * it resumes in onResume.
     */
    override fun onPause() {
        super.onPause()
        val playState = binding.videoView.currentPlayState
        if (playState == VideoView.STATE_PREPARING) {
            binding.videoView.release()
        } else {
            binding.videoView.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        binding.videoView.resume()
    }

    /**
     * Builds a title and a fragment for every tab id, then attaches the pager and the tab strip. A
     * tab id with no entry in DynamicDetailTab's title map throws IllegalStateException.
     */
    private fun initTabLayout() {
        val tabTitleList = ArrayList<String>()
        for (i in dynamicDetailTabList.indices) {
            val resId = DynamicDetailTab.DYNAMIC_DETAIL_TAB_STRING_RES_ID_MAP[dynamicDetailTabList[i]]
                ?: throw IllegalStateException("")
            tabTitleList.add(getString(resId))
        }
        for (i in dynamicDetailTabList) {
            fragmentMap.put(i, geneFragment(i))
        }
        binding.viewPager.adapter =
            ViewPagerAdapter(supportFragmentManager, tabTitleList)
        // Keeps one neighbour page alive, so with two tabs both fragments stay in memory.
        binding.viewPager.offscreenPageLimit = 1
        binding.dynamicDetailTabLayout.setViewPager(binding.viewPager)
    }

    /**
     * Fills two lists in the same order, so the image at position n in the nine-photo grid opens
     * original n. Each call replaces both lists.
     */
    private fun convertImages(images: List<SearchImage>) {
        imgUrlList = ArrayList()
        originalUrlList = ArrayList()
        for (image in images) {
            imgUrlList!!.add(image.url)
            originalUrlList!!.add(image.originalUrl)
        }
    }

    /**
     * Any id other than 1 gets a comment fragment.
     */
    private fun geneFragment(dynamicDetailTab: Int): Fragment {
        return when (dynamicDetailTab) {
            0 -> {
                DynamicCommentFragment()
            }
            1 -> {
                DynamicRewardFragment()
            }
            else -> {
                DynamicCommentFragment()
            }
        }
    }

    /**
     * Refuses gifts on the viewer's own post. currentId is asserted non-null here. Otherwise it
     * opens the gift dialog, and after the pay password is entered it sends the chosen gift.
     */
    private fun doReward(data: DynamicData) {
        if (IMManager.getInstance().currentId!!.contentEquals(data.fromUser.userId)) {
            ToastUtils.showToast("自己不能给自己礼物")
            return
        }
        MobclickAgent.onEventObject(this, "dynamicGraphicClick", UmengEventUtils.getUserIDTimeExtra())

        GiftCommonDialogFragment.show(this, data.fromUser.portraitUri, data.fromUser.nickName, data.fromUser.userId,
            object : GiftCommonDialogFragment.SendGiftListener {
                override fun onGiftSendClick(item: DynamicGiftItem) {
                    PayUtils.openPayPassDialog(this@DynamicDetailActivity) { pwd ->
                        dynamicRewardViewModel.sendGift(item.giftId, pwd)
                        // Stored after sendGift is called. The sendGiftResult observer reads it
                        // when the send succeeds.
                        lastSendGift = item
                    }
                }
            })
    }

    /**
     * Returns the 1-based page of originList. Example: page 2 with pageSize 8 and 10 users gives
     * indices 8 and 9. A page past the end comes back empty.
     */
    private fun getCurrentList(originList: List<DynamicLikeUser>, page: Int, pageSize: Int): List<DynamicLikeUser> {
        val currentList = mutableListOf<DynamicLikeUser>()
        val startIndex = (page - 1) * pageSize
        for (i in startIndex until min(pageSize * page, originList.size)) {
            currentList.add(originList[i])
        }
        return currentList
    }

    /**
     * An empty list hides the whole like section. Otherwise the first 800 likers (8 × 100) are
     * copied into the grid's list and the grid is rebuilt.
     */
    fun doShowLikePage() {
        if (allLikeUserList.isEmpty()) {
            hideLikeUser()
        } else {
            showLikeUser()
            currentLikeUserList.clear()
            currentLikeUserList.addAll(getCurrentList(allLikeUserList, 1, currentLikeOneLineSize * 100))
            binding.likeRecyclerView.requestModelBuild()
        }
    }

    /**
     * Sets up the player controller with complete, error, prepare, title, control and gesture
     * parts. The back button, the fullscreen button and auto-rotation are turned off. A long press
     * opens VideoOperationDialog with the play URL and the author's chat id.
     */
    private fun initVideo() {
        val playUrl = dynamicData?.video?.videoPlayUrl
        val chatId = dynamicData?.fromUser?.chatId
        binding.videoView.visibility = View.VISIBLE
        binding.videoView.setFramedrop()
        val controller = CustomVideoController(this)
        this.controller = controller
        val completeView = CompleteView(this)
        controller.addControlComponent(completeView)
        val errorView = ErrorView(this)
        controller.addControlComponent(errorView)
        val prepareView = PrepareView(this)
        controller.addControlComponent(prepareView)
        val titleView = TitleView(this)
        titleView.findViewById<View>(R.id.back).setOnClickListener { finish() }
        titleView.findViewById<View>(R.id.back).visibility = View.GONE
        titleView.setTitle("")
        controller.addControlComponent(titleView)
        val vodControlView = VodControlView(this)
        vodControlView.findViewById<View>(R.id.fullscreen).visibility = View.GONE
        val layoutParams = vodControlView.findViewById<View>(R.id.total_time).layoutParams as LinearLayout.LayoutParams
        layoutParams.rightMargin = PlayerUtils.dp2px(this, 16f)
        controller.addControlComponent(vodControlView)
        val gestureControlView = GestureView(this)
        controller.addControlComponent(gestureControlView)
        controller.setEnableOrientation(false)
        binding.videoView.setVideoController(controller)
        binding.videoView.screenScaleType = VideoView.SCREEN_SCALE_DEFAULT
        controller.setOnLongClickListener {
            VideoOperationDialog.show(this@DynamicDetailActivity, playUrl, chatId)
            true
        }
        // Any earlier stream is released before the new URL is set and playback starts.
        binding.videoView.release()
        binding.videoView.setUrl(playUrl)
        binding.videoView.start()
        // Once the video is prepared, the view's constraint ratio is set to the video size, so
        // 1280 × 720 becomes "1280:720".
        binding.videoView.setOnStateChangeListener(object : xyz.doikki.videoplayer.player.BaseVideoView.OnStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                if (playState == VideoView.STATE_PREPARED) {
                    val set = ConstraintSet()
                    set.clone(binding.clContent)
                    set.setDimensionRatio(
                        R.id.video_view,
                        binding.videoView.videoSize[0].toString() + ":" + binding.videoView.videoSize[1]
                    )
                    set.applyTo(binding.clContent)
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {}
        })
    }

    /**
     * Plays the gift's SVGA file from its maxIcon URL, or queues the gift if another one is
     * animating. A null item is ignored, so callers can pass lastSendGift without checking it.
     */
    fun playGiftAnimate(item: DynamicGiftItem?) {
        if (item == null) {
            return
        }
        if (mSVGAParser == null) {
            mSVGAParser = SVGAParser(this)
            mSVGAParser!!.init(this)
        }
        if (animatingGiftItem != null) {
            if (animateGiftItemList == null) {
                animateGiftItemList = LinkedList()
            }
            animateGiftItemList!!.offer(item)
            return
        }
        // 礼物动画
        try {
            // URL throws MalformedURLException for a malformed maxIcon. The exception is printed
            // and the gift does not play.
            mSVGAParser!!.decodeFromURL(URL(item.maxIcon), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem)
                    binding.svgaImageView.setImageDrawable(drawable)
                    binding.svgaImageView.startAnimation()
                    // The gift counts as busy only from here, after decoding finishes.
                    animatingGiftItem = item
                }

                override fun onError() {}
            })
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }

    /**
     * Empties the list at once, then requests the first page of up to 1000 likers. The
     * likeUserListResult observer fills the list again and redraws.
     */
    fun refreshLikeUserList() {
        allLikeUserList.clear()
        dynamicDetailViewModel.getLikeUserList(1, LIKE_REQUEST_COUNT)
    }

    private fun hideLikeUser() {
        binding.llLike.visibility = View.GONE
        binding.tvLikeTitle.visibility = View.GONE // 同时隐藏标题
        binding.likeRecyclerView.visibility = View.GONE
    }

    private fun showLikeUser() {
        binding.llLike.visibility = View.VISIBLE
        binding.tvLikeTitle.visibility = View.VISIBLE
        binding.likeRecyclerView.visibility = View.VISIBLE
    }

    /**
     * Hides the gift summary. The first-gift prompt shows only when the post belongs to someone
     * else.
     */
    private fun hideRewardUser() {
        binding.tvFirstSendGift.visibility = View.VISIBLE
        binding.tvDynamicDetailGiftDesc.visibility = View.GONE
        if (isSelfSend) {
            binding.tvFirstSendGift.visibility = View.GONE
        } else {
            binding.tvFirstSendGift.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the gift summary in place of the first-gift prompt and fills in its text.
     */
    private fun showRewardUser() {
        binding.tvFirstSendGift.visibility = View.GONE
        binding.tvDynamicDetailGiftDesc.visibility = View.VISIBLE
        setupTotalReward()
    }

    /**
     * Colours both numbers in the gift summary. The format string must hold exactly two "%s"
     * placeholders, because the span offsets come from splitting it on "%s". Example: "A%sB%sC"
     * with "12" and "3" produces "A12B3C", with spans over 1..3 and 4..5. This does nothing while
     * dynamicData is null.
     */
    private fun setupTotalReward() {
        dynamicData?.let {
            val desc = getString(R.string.dynamic_detail_send_gift_desc_format)
            val picNum = it.giftNum
            val liveNum = it.gift3008Num
            val content = String.format(desc, picNum, liveNum)
            val stringBuilder = SpannableStringBuilder()
            val spanContent = SpannableStringBuilder(content)
            val formatArray = desc.split("%s")
            val start = formatArray[0].length
            spanContent.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.main_theme_color)),
                start,
                start + picNum.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            val start2 = (formatArray[0] + picNum + formatArray[1]).length
            spanContent.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.main_theme_color)),
                start2,
                start2 + liveNum.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            stringBuilder.append(spanContent)
            binding.tvDynamicDetailGiftDesc.text = stringBuilder
        }
    }

    /**
     * Redraws the like, comment and gift buttons from data, then resets the reward area.
     */
    fun setupButtonView(data: DynamicData) {
        setupLikeView(data)
        setupCommentButtonView(data)
        setupRewardButtonView(data)
        hideRewardUser()
    }


    /**
     * Renders in a fixed order: view content first, then buttons, then click handlers that capture
     * this data object.
     */
    fun setupData(data: DynamicData) {
        setupView(data)
        setupButtonView(data)
        setupClickEvent(data)
    }

    /**
     * Each listener captures data. setupData runs again on every successful load, so the listeners
     * are replaced and act on the newest object.
     */
    private fun setupClickEvent(data: DynamicData) {
        binding.header.iupPortrait
            .setOnClickListener {
                val fromUser = data.fromUser
                // The author's profile opens only when fromUser is not live. Tapping the portrait
                // of a live author does nothing.
                if (!fromUser.isLive) {
                    UserDetailActivity.openFriendDetail(
                        this@DynamicDetailActivity,
                        fromUser.userId,
                        8
                    )
                }
            }
        // Tapping the location row opens the map at the post's coordinates and landmark.
        binding.llDynamicDesc.setOnClickListener {
            AMapLocationViewActivity.openMap(
                this@DynamicDetailActivity,
                data.location.latitude, data.location.longitude, data.location.landmark
            )
        }
        // Toggles between collapsed and expanded, swaps the label and icon, and rebuilds the grid
        // with the new size.
        binding.tvLikeExpand.clickWithDebounce {
            likeUserExpand = !likeUserExpand
            binding.tvLikeExpand.text = if (likeUserExpand) "收起" else "展开"
            binding.tvLikeExpand.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, if (likeUserExpand) R.drawable.ic_like_close else R.drawable.ic_like_expand, 0
            )
            binding.likeRecyclerView.requestModelBuild()
        }
        binding.footer.llDynamicLike
            .setOnClickListener {
                // A click within 1000 ms of the last accepted click shows a toast and does nothing
                // else.
                if (System.currentTimeMillis() - lastLikeClickTime < 1000) {
                    ToastUtils.showToast("不要点击太快")
                    return@setOnClickListener
                }
                // Toggles the like on the server. On success it flips isLike, moves the count by
                // one (for example "3" becomes "4"), redraws the button, reloads the likers and
                // updates the result. Each click observes a new LiveData.
                if (data.isLike) {
                    dynamicDetailViewModel.unlikeDynamic()
                        .observe(this@DynamicDetailActivity) { resource ->
                            resource.doSuccess {
                                data.isLike = false
                                try {
                                    data.likesCount = (data.likesCount.toInt() - 1).toString()
                                } catch (ex: NumberFormatException) {
                                    // ignore
                                }
                                setupLikeView(data)
                                refreshLikeUserList()
                                setResultData()
                            }
                        }
                } else {
                    dynamicDetailViewModel.likeDynamic()
                        .observe(this@DynamicDetailActivity) { resource ->
                            resource.doSuccess {
                                data.isLike = true
                                try {
                                    data.likesCount = (data.likesCount.toInt() + 1).toString()
                                } catch (ex: NumberFormatException) {
                                    // ignore
                                }
                                setupLikeView(data)
                                refreshLikeUserList()
                                setResultData()
                            }
                        }
                }
                // The timestamp is stored when the request is made, not when it succeeds.
                lastLikeClickTime = System.currentTimeMillis()
            }
        // All three comment entry points open the editor with no reply target, after the
        // publishCMT check. ivCommentInput passes true as an extra argument.
        binding.footer
            .llDynamicComment
            .setOnClickListener {
                InviteNeededChecker.check(this, "publishCMT") {
                    dynamicCommentViewModel.replyingComment.value = null
                    DynamicCommentEditDialog.show(this@DynamicDetailActivity)
                }
            }
        binding.footer
            .clCommentInput
            .setOnClickListener {
                InviteNeededChecker.check(this, "publishCMT") {
                    dynamicCommentViewModel.replyingComment.value = null
                    DynamicCommentEditDialog.show(this@DynamicDetailActivity)
                }
            }
        binding.footer
            .ivCommentInput
            .setOnClickListener {
                InviteNeededChecker.check(this, "publishCMT") {
                    dynamicCommentViewModel.replyingComment.value = null
                    DynamicCommentEditDialog.show(this@DynamicDetailActivity, true)
                }
            }
        // The reward button and the first-gift prompt both go through doReward, including its
        // own-post check.
        binding.footer
            .llDynamicReward
            .setOnClickListener {
                doReward(data)
            }
        binding.tvFirstSendGift.setOnClickListener {
            doReward(data)
        }

        // Own posts show tvMore and other posts show ivMore in the same header slot.
        if (isSelfSend) {
            binding.header.ivMore.visibility = View.GONE
            binding.header.tvMore.visibility = View.VISIBLE
        } else {
            binding.header.ivMore.visibility = View.VISIBLE
            binding.header.tvMore.visibility = View.GONE
        }
        // For the viewer's own post, a confirm dialog leads to deleteMoment, and on success the
        // result is set and the screen closes. For other posts, a popup opens whose report action
        // starts ReportActivity for the author and whose delete callback does nothing.
        binding.header.flMore
            .setOnClickListener {
                if (isSelfSend) {
                    CommonVer3Dialog.Builder()
                        .setContentMessage("确定删除该动态吗？")
                        .setDialogButtonClickListener(object : CommonVer3Dialog.OnDialogButtonClickListener {
                            override fun onPositiveClick(v: View?, bundle: Bundle?) {
                                dynamicDetailViewModel.deleteMoment()
                                    .observe(this@DynamicDetailActivity) { resource ->
                                        resource.doSuccess {
                                            setResultData()
                                            finish()
                                        }
                                    }
                            }

                            override fun onNegativeClick(v: View?, bundle: Bundle?) {}
                        })
                        .build()
                        .show(supportFragmentManager, "delete dialog")
                } else {
                    val dynamicMorePopWindow = DynamicMorePopWindow(
                        binding.root.context, isSelfSend, !isSelfSend,
                        object : DynamicMorePopWindow.OnMoreClickListener {
                            override fun onDeleteClick() {}

                            override fun onReportClick() {
                                com.calridex.weihelite.ui.activity.report.ReportActivity.start(binding.root.context, data.fromUser.userId, data.fromUser.nickName)
                            }
                        }
                    )
                    dynamicMorePopWindow.showPopupWindow(binding.header.flMore)
                }
            }
    }

    /**
     * Puts the current dynamicData into a RESULT_OK intent. It is called after every change, so
     * the latest call decides what the caller receives.
     */
    fun setResultData() {
        val intent = Intent()
        intent.putExtra(DYNAMIC_DATA_KEY, dynamicData)
        setResult(RESULT_OK, intent)
    }

    /**
     * The icon follows isLike. A positive count is shown as it is, zero or less shows the default
     * label, and a non-numeric count such as "abc" is shown raw.
     */
    fun setupLikeView(data: DynamicData) {
        if (data.isLike) {
            binding.footer
                .ivDynamicLike
                .setImageResource(R.drawable.ic_dynamic_like_checked)
        } else {
            binding.footer
                .ivDynamicLike
                .setImageResource(R.drawable.ic_dynamic_like_detail)
        }
        try {
            val likeNum = data.likesCount.toInt()
            if (likeNum > 0) {
                binding.footer
                    .tvDynamicLike
                    .text = data.likesCount
            } else {
                binding.footer
                    .tvDynamicLike
                    .text = "点赞"
            }
        } catch (ex: NumberFormatException) {
            binding.footer
                .tvDynamicLike
                .text = data.likesCount
        }
    }

    /**
     * A count of zero or less resets the icon and label, a positive count is shown by CountUtil. A
     * non-numeric count leaves the button unchanged.
     */
    private fun setupCommentButtonView(data: DynamicData) {
        try {
            val commentCount = data.comNum.toInt()
            if (commentCount <= 0) {
                binding.footer
                    .ivDynamicComment
                    .setImageResource(R.drawable.ic_dynamic_comment_detail)
                binding.footer
                    .tvDynamicComment
                    .text = "评论"
            } else {
                binding.footer.tvDynamicComment.text = CountUtil.getCountString(commentCount)
            }
        } catch (ignore: NumberFormatException) {
        }
    }

    /**
     * The gift button counts gift3008Num, not giftNum. Zero or less shows the default label, and a
     * non-numeric value leaves the text unchanged.
     */
    fun setupRewardButtonView(data: DynamicData) {
        try {
            val giftCount = data.gift3008Num.toInt()
            if (giftCount <= 0) {
                binding.footer
                    .tvDynamicReward
                    .text = "礼物"
            } else {
                binding.footer.tvDynamicReward.text = CountUtil.getCountString(giftCount)
            }
        } catch (ignore: NumberFormatException) {
        }
    }

    /**
     * Makes the content visible and fills the header, the location, the media and the text from
     * data.
     */
    private fun setupView(data: DynamicData) {
        binding.coordinator.visibility = View.VISIBLE
        binding.header.iupPortrait.loadPortrait(data.fromUser.portraitUri)
        binding.header.iupPortrait.setIsLiving(data.fromUser.isLive)
        binding.header.tvNickname.text = data.fromUser.nickName
        // vipStatus 1 shows the VIP sign and the VIP name colour. Any other value shows the
        // regular colour.
        if (data.fromUser.vipStatus == 1) {
            binding.header.ivVipSign.visibility = View.VISIBLE
            binding.header.tvNickname
                .setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.textColorVip
                    )
                )
        } else {
            binding.header.ivVipSign.visibility = View.GONE
            binding.header.tvNickname
                .setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.textColor333333
                    )
                )
        }
        if (data.fromUser.isPrettyChatID) {
            binding.header.tvNickname.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_pretty_id_yes,
                0
            )
        } else {
            binding.header.tvNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        // The location line reads "time · province-city" only when both province and city are
        // non-empty. Otherwise it shows the time alone.
        val time = TimeUtil.getTimeString(data.publishTimeStamp)
        if (data.fromUser.province != null && data.fromUser.province!!.isNotEmpty() &&
            data.fromUser.city != null && data.fromUser.city!!.isNotEmpty()
        ) {
            binding.header.tvLocation.text = time + " · " + data.fromUser.province + "-" + data.fromUser.city
        } else {
            binding.header.tvLocation.text = "$time"
        }
        // The location row shows only when a landmark is present, as the position followed by the
        // landmark.
        if (data.location.landmark == null || data.location.landmark!!.isEmpty()) {
            binding.llDynamicDesc.visibility = View.GONE
        } else {
            binding.llDynamicDesc.visibility = View.VISIBLE
            binding.tvDynamicLocation.text = data.location.position + " " + data.location.landmark
        }
        // Only dynamicType 1 renders media. Images take priority, and the video starts only when
        // there are no images and the play URL is non-empty.
        if (data.dynamicType == 1) {
            if (data.images != null && data.images
                    .isNotEmpty()
            ) {
                convertImages(data.images!!)
                binding.nplItemMomentPhotos
                    .setData(imgUrlList as ArrayList<String>?)
                binding.nplItemMomentPhotos
                    .setDelegate(object : BGANinePhotoLayout.Delegate {
                        override fun onClickExpand(
                            ninePhotoLayout: BGANinePhotoLayout?,
                            view: View?,
                            position: Int,
                            model: String?,
                            models: List<String>?
                        ) {
                            // Expanding switches the layout to show every image and redraws its
                            // items.
                            ninePhotoLayout!!.setIsExpand(true)
                            ninePhotoLayout.refreshItems()
                        }

                        override fun onClickNinePhotoItem(
                            ninePhotoLayout: BGANinePhotoLayout?,
                            view: View?,
                            position: Int,
                            model: String?,
                            models: List<String>?
                        ) {
                            // Without original URLs, no photo browser is opened.
                            if (originalUrlList == null || originalUrlList!!.isEmpty()) {
                                return
                            }
                            // Gives the browser the original URLs, the on-screen rects of all
                            // images and the tapped position.
                            val photoBrowseInfo: PhotoBrowseInfo =
                                PhotoBrowseInfo.create(
                                    originalUrlList,
                                    ninePhotoLayout!!.getNinePhotoDrawableRects(
                                        originalUrlList!!.size
                                    ),
                                    position
                                )
                            PhotoBrowseActivity.startToPhotoBrowseActivity(
                                view?.context as Activity?,
                                photoBrowseInfo
                            )
                        }
                    })
            } else if (data.video != null && data.video!!.videoPlayUrl != null && data.video!!.videoPlayUrl!!.isNotEmpty()) {
                initVideo()
            }
        }
        // An empty or null title hides the text view. A present title only sets the text.
        if (data.title == null || data.title!!.isEmpty()) {
            binding.tvContent.visibility = View.GONE
        } else {
            binding.tvContent.text = data.title
        }
        // A long press offers a menu that copies the title to the clipboard and shows a toast.
        binding.tvContent.setOnLongClickListener {
            MomentsUtil.showPopupMenu(this, {
                MomentsUtil.putTextIntoClip(this, data.title)
                ToastUtils.showToast("已复制")
            }, binding.tvContent)
            true
        }
    }

    /**
     * Acts only on the viewer's own posts. Kind 1 hides the icon. Kinds 2 and 5 show the private
     * and public icons with no click action. Kinds 3 and 4 show their who-can-see icons, which
     * open the privacy detail for dataId. Any other kind leaves the icon as it was.
     */
    fun setupPrivacyIcon(dynamicData: DynamicData) {
        if (isSelfSend) {
            when (dynamicData.kind) {
                1 -> {
                    binding.header.ivPrivacyIcon.visibility = View.GONE
                    binding.header.ivPrivacyIcon.setOnClickListener(null)
                }
                2 -> {
                    binding.header.ivPrivacyIcon.visibility = View.VISIBLE
                    binding.header.ivPrivacyIcon.setImageResource(R.drawable.ic_dynamic_privacy_private)
                    binding.header.ivPrivacyIcon.setOnClickListener(null)
                }
                3 -> {
                    binding.header.ivPrivacyIcon.visibility = View.VISIBLE
                    binding.header.ivPrivacyIcon.setImageResource(R.drawable.ic_dynamic_privacy_who_can_see)
                    binding.header.ivPrivacyIcon.setOnClickListener {
                        MomentPrivacyDetailActivity.openPrivacyDetail(
                            this@DynamicDetailActivity,
                            dynamicData.dataId
                        )
                    }
                }
                4 -> {
                    binding.header.ivPrivacyIcon.visibility = View.VISIBLE
                    binding.header.ivPrivacyIcon.setImageResource(R.drawable.ic_dynamic_privacy_who_can_not_see)
                    binding.header.ivPrivacyIcon.setOnClickListener {
                        MomentPrivacyDetailActivity.openPrivacyDetail(
                            this@DynamicDetailActivity,
                            dynamicData.dataId
                        )
                    }
                }
                5 -> {
                    binding.header.ivPrivacyIcon.visibility = View.VISIBLE
                    binding.header.ivPrivacyIcon.setImageResource(R.drawable.ic_dynamic_privacy_public)
                    binding.header.ivPrivacyIcon.setOnClickListener(null)
                }
            }
        }
    }

}
