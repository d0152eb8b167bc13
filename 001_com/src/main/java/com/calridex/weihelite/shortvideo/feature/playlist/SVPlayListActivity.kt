/*
 * Plays a vertical pager of short videos, where ad pages can sit among them, through one
 * IjkVideoView that moves into whichever page is selected. Items come from PlayListHolder for list
 * types, or from a single shared-video lookup by videoId for type 3. Refresh and load-more results
 * from SVPlayListViewModel are added through addData, which keeps videoList and originVideoList in
 * step and notifies TiktokAdapter. Selecting a page posts startPlay, which reattaches the player,
 * binds that video's controller listeners and updates curPos. Ad pages load on demand through
 * adLoader into a ten-entry LRU cache, and an ad that fails is dropped from both lists after 500
 * ms. Follow state stays in sync through observers on the application-scoped SVSharedViewModel,
 * which are added in load and removed in onDestroy.
 */
package com.calridex.weihelite.shortvideo.feature.playlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.LruCache
import android.util.SparseArray
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivitySvPlayListBinding
import com.calridex.weihelite.kt.base.ViewBindingActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.model.api.dynamic.DynamicGiftItem
import com.calridex.weihelite.microkernel.ui.dialog.GiftCommonDialogFragment
import com.calridex.weihelite.microkernel.ui.memonts.listener.ADLoader
import com.calridex.weihelite.microkernel.utils.MobclickAgent
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.microkernel.utils.UmengEventUtils
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.netshop.utils.ScreenUtil
import com.calridex.weihelite.shortvideo.feature.comment.SVCommentFragment
import com.calridex.weihelite.shortvideo.feature.homepage.adapter.TiktokAdapter
import com.calridex.weihelite.shortvideo.feature.homepage.dialog.SVShareDialog
import com.calridex.weihelite.shortvideo.feature.homepage.video.controller.TikTokController
import com.calridex.weihelite.shortvideo.feature.homepage.video.render.TikTokRenderViewFactory
import com.calridex.weihelite.shortvideo.feature.homepage.view.OnVideoControllerListener
import com.calridex.weihelite.shortvideo.feature.homepage.viewmodel.SVOptViewModel
import com.calridex.weihelite.shortvideo.feature.homepage.viewmodel.SVUserViewModel
import com.calridex.weihelite.shortvideo.feature.playlist.viewmodel.SVPlayListViewModel
import com.calridex.weihelite.shortvideo.feature.profile.UserProfileActivity
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.calridex.weihelite.shortvideo.utils.VideoUtils
import com.calridex.weihelite.shortvideo.utils.cache.PreloadManager
import com.calridex.weihelite.shortvideo.viewmodel.SVSharedViewModel
import com.calridex.weihelite.ui.dialog.CommonDialog
import com.calridex.weihelite.utils.StatusBarUtils
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.utils.lifecycler.applicationViewModels
import com.calridex.weihelite.utils.log.SLog
import com.calridex.weihelite.videoview.IjkVideoView
import com.zj.ad.ad.ZjAdError
import com.zj.ad.ad.ZjSize
import com.zj.ad.ad.express.ZjExpressFeedFullVideo
import com.zj.ad.ad.express.ZjExpressFeedFullVideoAd
import com.zj.ad.ad.express.ZjExpressFeedFullVideoListener
import io.rong.eventbus.EventBus
import com.calridex.weihelite.event.DeleteVideoEvent
import kotlin.jvm.internal.Ref
import xyz.doikki.videoplayer.util.L
import xyz.doikki.videoplayer.player.VideoView
import androidx.activity.viewModels

/**
 * videoList is handed to TiktokAdapter, and each change to it in this class is followed by a
 * notify call on the adapter.
 */
class SVPlayListActivity : ViewBindingActivity<ActivitySvPlayListBinding>() {
    companion object {

        /**
         * 默认插入广告策略，下标从 0 开始
         */
        private const val AD_START_POSITION = -1
        /**
         * Capacity of adCache: once ten ads are cached, putting another one evicts and destroys
         * the least recently used ad.
         */
        private const val AD_VIEW_SIZE = 10

        /**
         * With this at zero, the insertion loop in geneAdData never runs.
         */
        private const val AD_INTERVAL = 0

        /**
         * The item list travels through PlayListHolder, not the Intent. initData dereferences
         * PlayListHolder.feedItemList with !! for every type other than 3, so this entry point
         * must be used for those types.
         */
        fun openPlayList(
            context: Context,
            type: Int,
            userId: String,
            position: Int,
            page: Int,
            feedItemList: ArrayList<out FeedItem>
        ) {
            val intent = Intent(context, SVPlayListActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("userId", userId)
            intent.putExtra("position", position)
            intent.putExtra("page", page)
            PlayListHolder.feedItemList = feedItemList
            context.startActivity(intent)
        }

        /**
         * Type 3 is the single shared-video mode. initData skips PlayListHolder, and initRefresh
         * turns off refresh and load-more and requests only this videoId.
         */
        fun openPlayListShare(context: Context, videoId: String, userId: String) {
            val intent = Intent(context, SVPlayListActivity::class.java)
            intent.putExtra("videoId", videoId)
            intent.putExtra("userId", userId)
            intent.putExtra("type", 3)
            context.startActivity(intent)
        }
    }

    /**
     * Counts ads removed after a load, render or playback failure; every successful refresh resets
     * it to zero.
     */
    var currentFailureADCount = 0;
    /**
     * Keyed by adapter position. entryRemoved acts only when evicted is true, which covers LRU
     * overflow and evictAll in onDestroy. It then drops the position's view from adMap and
     * destroys the ad.
     */
    private val adCache = object : LruCache<Int, ZjExpressFeedFullVideoAd>(AD_VIEW_SIZE) {
        override fun entryRemoved(
            evicted: Boolean,
            key: Int?,
            oldValue: ZjExpressFeedFullVideoAd?,
            newValue: ZjExpressFeedFullVideoAd?
        ) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if(evicted){
                adMap.remove(key!!)
                oldValue!!.onDestroy()
            }
        }
    }

    /**
     * Rendered ad views by position, filled in onRenderSuccess. loadAd reuses a view only when
     * both this map and adCache hold that position.
     */
    val adMap = SparseArray<View>()

    /**
     * Returns the tail of originVideoList beyond the size of videoList, as a subList view. For
     * example, with 12 originals and 10 shown it returns items 10 and 11.
     */
    private fun geneAdData(): MutableList<FeedItem> {
        val temp = mutableListOf<FeedItem>()
        var curSize = originVideoList.size
        val step = AD_START_POSITION
        if (AD_INTERVAL > 0) {
            while (curSize >= step) {
                temp.add(FeedItem())
                curSize -= AD_INTERVAL
            }
        }
        return originVideoList.subList(videoList.size, originVideoList.size)
    }

    /**
     * Returns the cached rendered view at once when there is one. Otherwise it builds a
     * full-screen ad request sized in dp and later answers onAdLoaded with the rendered view, or
     * with null on a load or render failure. Each call replaces expressFeedFullVideo, so that
     * field holds only the latest request.
     */
    private fun loadAd(position: Int, onAdLoaded: (View?) -> Unit) {
        if (adCache.get(position) != null && adMap.get(position) != null) {
            onAdLoaded.invoke(adMap.get(position))
            return
        }
        SLog.i("sv draw ad", "start load ad")
        val size = ZjSize(
            ScreenUtil.px2dip(ScreenUtil.getScreenWidth()),
            ScreenUtil.px2dip(ScreenUtil.getScreenHeight())
        )
        expressFeedFullVideo =
            ZjExpressFeedFullVideo(this, "YOUR_AD_SLOT_ID", size, object : ZjExpressFeedFullVideoListener {
            // The caller gets null at once, and the page is removed from both lists 500 ms later.
            // If the ad sat before the playing page, curPos is decremented so it still points at
            // the same video: an ad at 2 failing while 5 plays leaves curPos at 4.
            override fun onZjAdError(p0: ZjAdError?) {
                Log.d("SV", "onZjFeedFullVideoLoad.error=" + p0?.errorMsg)
                onAdLoaded.invoke(null)
                handler.postDelayed({
                    // Reads the item by the position captured when loading began, so it relies on
                    // that index still holding the ad.
                    val feedItemAD: FeedItem = videoList[position]
                    tiktokAdapter?.notifyItemRemoved(position)
                    videoList.remove(feedItemAD)
                    originVideoList.remove(feedItemAD)
                    currentFailureADCount++
                    if (position < curPos) curPos--
                }, 500)
            }

            override fun onZjFeedFullVideoLoad(p0: List<ZjExpressFeedFullVideoAd>?) {
                p0?.firstOrNull()?.let {
                    // Shared by the render-failure and video-error paths, so the page is removed
                    // at most once even if both fire.
                    var isAdRemoved = false
                    it.setCanInterruptVideoPlay(true)
                    it.setExpressInteractionListener(object : ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener {
                        override fun onRenderFail(view: View, error: ZjAdError) {
                            Log.d("test", "ZjExpressFullVideoFeed2.error=" + error.errorMsg)
                            onAdLoaded.invoke(null)
                            handler.postDelayed({
                                synchronized(isAdRemoved) {
                                    if (!isAdRemoved) {
                                        val feedItemAD: FeedItem = videoList[position]
                                        tiktokAdapter?.notifyItemRemoved(position)
                                        videoList.remove(feedItemAD)
                                        originVideoList.remove(feedItemAD)
                                        currentFailureADCount++
                                        if (position < curPos) curPos--
                                        isAdRemoved = true
                                    }
                                }
                            }, 500)
                        }

                        // Hands the view to the caller first, then stores it in adMap so a later
                        // loadAd for this position returns it without a new request.
                        override fun onRenderSuccess(view: View, width: Float, height: Float) {
                            onAdLoaded.invoke(view)
                            adMap.put(position, view)
                        }

                        override fun onAdShow(view: View, type: Int) {
                        }

                        override fun onAdClicked(view: View, type: Int) {
                        }

                    })
                    it.onZjVideoPlayListener(object : ZjExpressFeedFullVideoAd.FeedVideoPlayListener {
                        override fun onVideoStart() {
                        }

                        override fun onVideoError(p0: ZjAdError?) {
                            handler.postDelayed({
                                synchronized(isAdRemoved) {
                                    if (!isAdRemoved) {
                                        val feedItemAD: FeedItem = videoList[position]
                                        tiktokAdapter?.notifyItemRemoved(position)
                                        videoList.remove(feedItemAD)
                                        originVideoList.remove(feedItemAD)
                                        currentFailureADCount++
                                        if (position < curPos) curPos--
                                        isAdRemoved = true
                                    }
                                }
                            }, 500)
                        }

                        override fun onVideoResume() {
                        }

                        override fun onVideoCompleted() {
                        }

                        override fun onVideoPause() {
                        }
                    })
                    // The ad is cached right after render() is called. adCache can therefore hold
                    // a position whose view is not yet in adMap, and loadAd then issues a new
                    // request because it checks both.
                    it.render()
                    adCache.put(position, it)
                }
            }
        })
        // This call starts the request; results arrive through the listener passed to the
        // constructor above.
        expressFeedFullVideo!!.loadAd()
    }

    /**
     * Bridge given to TiktokAdapter: for a page position it runs loadAd and passes the resulting
     * view, or null, to the adapter's callback when one is supplied.
     */
    private val adLoader = ADLoader { pos, onAdLoaded ->
        loadAd(pos) {
            onAdLoaded?.onAdLoaded(it)
        }
    }

    /**
     * Created in initVideoView and attached to the single player; startPlay adds each page's
     * tikTokView to it as a control component.
     */
    private var controller: TikTokController? = null

    private val svPlayListViewModel: SVPlayListViewModel by viewModels()
    private val svOptViewModel: SVOptViewModel by viewModels()
    private val svUserViewModel: SVUserViewModel by viewModels()
    /**
     * Application-scoped, so follow events posted from any screen reach the observers registered
     * here.
     */
    private val svSharedViewModel: SVSharedViewModel by applicationViewModels()

    var viewPager: ViewPager2? = null

    private var expressFeedFullVideo: ZjExpressFeedFullVideo? = null

    /**
     * The only player; startPlay moves it into the container of the selected page.
     */
    private var videoView: IjkVideoView? = null
    /**
     * Page number for load-more. Load-more treats -1 as no more data, and a failed load-more steps
     * it back by one.
     */
    private var currentPage = 1
    private var currentType = 1
    private var userId: String? = ""
    private var videoId: String? = ""
    var tiktokAdapter: TiktokAdapter? = null
    val videoList = mutableListOf<FeedItem>()
    /**
     * Receives the same items as videoList through addData and dataToAdData, and ad failures
     * remove from both.
     */
    val originVideoList = mutableListOf<FeedItem>()
    /**
     * Adapter position of the page the player is attached to. startPlay sets it, and
     * onPageSelected ignores a selection equal to it.
     */
    var curPos = 0
    /**
     * Set when onPause releases a player that was still preparing, so that onResume restarts
     * playback.
     */
    private var isVideoRelease = false

    /**
     * The RecyclerView inside ViewPager2; startPlay and updateController find visible ViewHolders
     * through its children's tags.
     */
    private var viewPagerImpl: RecyclerView? = null
    var preloadManager: PreloadManager? = null

    /**
     * 避免短时间连续点赞造成重复点赞
     */
    private var waitingLikeResult = false

    /**
     * A deep link carrying a data Uri always becomes type 3, with userId and videoId read from
     * query parameters in either spelling. Without a Uri, the values come from the extras written
     * by openPlayList or openPlayListShare.
     */
    override fun initData(savedInstanceState: Bundle?): Boolean {

        intent?.data?.let {
            userId = intent.data?.getQueryParameter("userId")
            if (userId.isNullOrEmpty()) {
                userId = intent.data?.getQueryParameter("userid")
            }
            videoId = intent.data?.getQueryParameter("videoId")
            if (videoId.isNullOrEmpty()) {
                videoId = intent.data?.getQueryParameter("videoid")
            }
            currentType = 3
        } ?: let {
            currentType = intent.getIntExtra("type", 1)
            userId = intent.getStringExtra("userId")
            curPos = intent.getIntExtra("position", 0)
            currentPage = intent.getIntExtra("page", 1)
            videoId = intent.getStringExtra("videoId")
        }

        // For list types, the holder list is copied only when the start position lies inside it,
        // and curPos is then resolved again with indexOf. Position 3 of 5 stays 3, because
        // dataToAdData returns the list unchanged. An out-of-range position leaves videoList
        // empty, so load triggers autoRefresh.
        if (currentType != 3) {
            val feedItems = PlayListHolder.feedItemList!!
            if (curPos <= feedItems.size - 1) {
                val feedItem = feedItems[curPos]
                videoList.addAll(dataToAdData(feedItems))
                curPos = videoList.indexOf(feedItem)
            }

        }
        return super.initData(savedInstanceState)
    }

    /**
     * Records the items in originVideoList and returns them unchanged, so both lists get the same
     * items in the same order.
     */
    fun dataToAdData(newData: List<FeedItem>): List<FeedItem> {
        originVideoList.addAll(newData)
        return newData
    }

    /**
     * Sets a black status bar, wires the back button, then builds the pager and the shared player
     * before PreloadManager is fetched.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        StatusBarUtils.setStatusBarColor(
            this.window,
            resources.getColor(R.color.black),
            false
        )
        binding.ivBack.setOnClickListener {
            finish()
        }
        initViewPager()
        initVideoView()
        preloadManager = PreloadManager.getInstance(this)
    }

    /**
     * load runs after the base view-model setup, so its observers are in place before initRefresh
     * or autoRefresh sends any request.
     */
    override fun initViewModel() {
        super.initViewModel()
        load()
    }

    /**
     * evictAll runs first, so every cached ad is destroyed and its view removed from adMap. The
     * follow observers were added with observeForever and must be removed here by hand.
     */
    override fun onDestroy() {
        adCache.evictAll()
        super.onDestroy()
        videoView?.release()
        preloadManager!!.removeAllPreloadTask()
        svSharedViewModel.careAddEvent.removeObserver(addCareObserver)
        svSharedViewModel.careRemoveEvent.removeObserver(removeCareObserver)

    }


    /**
     * Kept as fields so that the exact instances passed to observeForever can be removed in
     * onDestroy.
     */
    private val addCareObserver = Observer<String> {
        onCareAdded(it)
    }

    private val removeCareObserver = Observer<String> {
        onCareRemoved(it)
    }

    /**
     * Sets focus on every non-ad item whose userId appears within the received string, using
     * substring matching. The visible controllers are then rebound once, and only if any item
     * changed.
     */
    private fun onCareAdded(user: String) {
        var needUpdated = false
        videoList.forEach {
            if (!it.isAd) {
                if (user.contains(it.userId.orEmpty())) {
                    it.focus = true
                    needUpdated = true
                }
            }
        }
        if (needUpdated) {
            updateController()
        }
    }

    /**
     * Same matching as onCareAdded, but it clears focus instead of setting it.
     */
    private fun onCareRemoved(user: String) {
        var needUpdated = false
        videoList.forEach {
            if (!it.isAd) {
                if (user.contains(it.userId.orEmpty())) {
                    it.focus = false
                    needUpdated = true
                }
            }
        }
        if (needUpdated) {
            updateController()
        }
    }

    /**
     * Pull-to-refresh reloads through refreshVideos. Load-more increments currentPage before
     * requesting, and the getVideoResult observer in load steps it back if the request fails. In
     * type 3 both gestures are disabled and only the shared video is requested.
     */
    private fun initRefresh() {
        with(binding.refreshLayout) {
            setOnRefreshListener {
                svPlayListViewModel.refreshVideos(currentType, userId!!)
            }
            setOnLoadMoreListener {
                if (currentPage == -1) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                    return@setOnLoadMoreListener
                }
                currentPage += 1
                svPlayListViewModel.moreVideos(currentType, userId!!, currentPage)
            }
        }

        if (currentType == 3) {
            binding.refreshLayout.setEnableRefresh(false)
            binding.refreshLayout.setEnableLoadMore(false)
            videoId?.let {
                svPlayListViewModel.getUserShareVideoDetail(it)
            }
        }
    }

    private fun load() {
        // Refresh result: finishRefresh reports failure for an empty list even when the request
        // succeeded. On success the lists, page counter and failure count are reset, and playback
        // starts at page 0.
        svPlayListViewModel.getVideoRefreshResult(currentType).observe(this) {
            if (!it.isLoading()) {
                if (it.data.isNullOrEmpty()) {
                    binding.refreshLayout.finishRefresh(false)
                } else {
                    binding.refreshLayout.finishRefresh(it.isSuccess())
                }

            }
            it.doSuccess {
                videoList.clear()
                originVideoList.clear()
                currentPage = 1
                currentFailureADCount = 0
                addData(null, it)
                if (videoList.isNotEmpty()) {
                    // Posted so the pager has laid out its ViewHolders before startPlay searches
                    // the RecyclerView's children.
                    viewPagerImpl?.post {
                        startPlay(0)
                    }
                }
            }
        }

        // Load-more result: a non-success rolls currentPage back, and a success with no items ends
        // paging. New items are appended and the pager moves to the first new page after 500 ms;
        // with 10 items and 5 new ones, that is page 10.
        svPlayListViewModel.getVideoResult(currentType).observe(this) {
            val status = it.status
            if (status != Status.LOADING) {
                binding.refreshLayout.finishLoadMore(it.status == Status.SUCCESS)
                if (it.status != Status.SUCCESS) {
                    currentPage -= 1
                }
            }
            if (it.status == Status.SUCCESS) {
                if (it.data.isNullOrEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
            it.doSuccess {
                val oldSize = videoList.size
                addData(null, it)
                if (it.isNotEmpty()) {
                    binding.viewPager2.postDelayed({
                        binding.viewPager2.setCurrentItem(oldSize)
                    },500)
                }
            }
        }

        // Type 3 result: on success the video is appended and played, and userId is taken from it.
        // A finished failure shows the message and closes the screen, while loading shows a
        // dialog.
        svPlayListViewModel.userShareVideoResult.observe(this){
            if (it.isSuccess() && it.data != null) {
                dismissLoadingDialog()
                userId = it.data.userId!!
                videoList.add(it.data)
                tiktokAdapter?.notifyDataSetChanged()
                viewPagerImpl?.post {
                    startPlay(0)
                }
            } else if (!it.isLoading()) {
                dismissLoadingDialog()
                ToastUtils.showToast(it.message)
                finish()
            } else {
                // Only the loading state reaches this branch.
                showLoadingDialog("")
            }
        }

        initRefresh()


        // observeForever ignores this activity's lifecycle, which is why onDestroy removes these
        // observers explicitly.
        svSharedViewModel.careAddEvent.observeForever(addCareObserver)
        svSharedViewModel.careRemoveEvent.observeForever(removeCareObserver)
        // An empty list makes autoRefresh fire the refresh listener. Otherwise the pager jumps to
        // curPos without animation, and playback starts there after layout.
        if (videoList.isNullOrEmpty()) {
            binding.refreshLayout.autoRefresh()
        } else {
            viewPager!!.setCurrentItem(curPos, false)
            viewPagerImpl?.post {
                startPlay(curPos)
            }
        }


    }


    private fun initViewPager() {
        viewPager = binding.viewPager2
        // Keeps four pages bound on each side of the current one, so ad and video pages nearby
        // stay attached.
        viewPager!!.offscreenPageLimit = 4
        videoList.forEach {
            it.showCreateTime = true
        }
        tiktokAdapter = TiktokAdapter(videoList, adLoader)
        viewPager!!.adapter = tiktokAdapter
        viewPager!!.overScrollMode = View.OVER_SCROLL_NEVER
        val firstSelected = Ref.BooleanRef()
        viewPager!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Page at the start of a drag; later scroll positions are compared with it to detect
            // scrolling back.
            private var mCurItem = 0
            private var isReverseScroll = false
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    mCurItem = viewPager!!.currentItem
                }

                // Preloading resumes only when scrolling settles and pauses during any drag or
                // settle, passing curPos and the last detected direction.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    preloadManager!!.resumePreload(curPos, isReverseScroll)
                } else {
                    preloadManager!!.pausePreload(curPos, isReverseScroll)
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // onPageScrolled reports the page before the offset. Dragging forward from 5
                // reports 5 and returns here, while dragging back toward 4 reports 4 and marks the
                // scroll as reversed.
                if (position == mCurItem) return
                isReverseScroll = position < mCurItem
            }


            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (firstSelected.element) {
                    firstSelected.element = false
                    return
                }
                // Re-selecting the page that is already playing does nothing; otherwise startPlay
                // is posted so the new page's ViewHolder is laid out first.
                if (position == curPos) return
                viewPagerImpl?.post {
                    startPlay(position)
                }
            }

        })
        // ViewPager2 keeps its RecyclerView as its first child.
        viewPagerImpl = viewPager!!.getChildAt(0) as RecyclerView
    }

    private fun initVideoView() {
        videoView = IjkVideoView(this)
        videoView!!.setFramedrop()
        // Looping makes each video repeat until another page starts playing.
        videoView!!.setLooping(true)
        //创建自定义的RenderView视图
        videoView!!.setRenderViewFactory(TikTokRenderViewFactory.create())
        //创建视频播放控制器视图
        controller = TikTokController(this)
        videoView!!.setVideoController(controller)
    }

    /**
     * Scans only attached children for the ViewHolder bound to position; if none matches, nothing
     * changes and curPos keeps its value. For a match, the player is released, removed from its
     * old parent and added at index 0 of the page container, below the page's other views.
     */
    fun startPlay(position: Int) {
        for (i in 0 until viewPagerImpl!!.childCount) {
            //每一个itemView都是一个RecyclerView.ViewHolder，
            //它作为tag与itemView一起创建，避免了每次都要findViewById
            val holder = viewPagerImpl!!.getChildAt(i).tag as TiktokAdapter.ViewHolder
            if (holder.bindingAdapterPosition == position) {
                //释放播放器
                videoView!!.release()
                //将播放器从原父布局中移除
                VideoUtils.removeViewFormParent(videoView)
                val videoBean = videoList[position]
                // Ad and audit-failed items get a player with no URL, but the page's tikTokView is
                // still added to the controller and curPos moves to this page.
                if (videoBean.isAd) {
                    videoView!!.setUrl(null)
                    controller!!.addControlComponent(holder.tikTokView, true)
                    holder.playerContainer.addView(videoView, 0)
                    curPos = position
                    videoView!!.start()
                } else if (videoBean.isAuditNoPass) {
                    videoView!!.setUrl(null)
                    controller!!.addControlComponent(holder.tikTokView, true)
                    holder.playerContainer.addView(videoView, 0)
                    curPos = position
                    videoView!!.start()

                } else {
                    val playUrl = preloadManager!!.getPlayUrl(videoBean.videoPlayUrl)
                    L.d(
                        "startPlay: "
                                + "position: " + position + "  url: " + playUrl
                    )
                    videoView!!.setUrl(playUrl)
                    controller!!.addControlComponent(holder.tikTokView, true)
                    holder.playerContainer.addView(videoView, 0)
                    videoView!!.start()
                    curPos = position

                    // Reports one play for each start; the empty observer only keeps the returned
                    // LiveData observed while the activity is active.
                    svOptViewModel.addPlayNum(videoBean.videoId)
                        .observe(this) {
                        }

                    // Listeners are bound again on every start because they capture this videoBean
                    // and position.
                    kotlin.with(holder) {
                        tikTokView.setOnLongClickListener {
                            // Long press shares the item on the pager's current page, which is
                            // looked up when the press happens.
                            val item = videoList[viewPager!!.currentItem]
                            openShareDialog(item, position)
                            false
                        }
                        controllerView.setListener(object : OnVideoControllerListener {
                            override fun onHeadClick() {
                                // In type 1 a head tap closes the screen, on a live item it does
                                // nothing, and otherwise it opens the author's profile.
                                if (currentType == 1) {
                                    finish()
                                } else if (videoBean.isLive) {
                                } else {
                                    UserProfileActivity.start(
                                        this@SVPlayListActivity,
                                        videoBean.userId,
                                        1
                                    )
                                }
                            }

                            override fun onLikeClick() {
                                // Toggles the like. Counts change locally only on success: 10
                                // likes become 11 after liking, and 10 again after cancelling.
                                if (videoBean.isLike) {
                                    svOptViewModel.shortVideoLikeCancel(videoBean.videoId)
                                        .observe(this@SVPlayListActivity) {
                                            it.doSuccessDataCanNull {
                                                videoBean.isLike = false
                                                videoBean.likeNum = videoBean.likeNum - 1
                                                controllerView.setFeedItem(videoBean, null)
                                            }
                                        }
                                } else {
                                    svOptViewModel.shortVideoLike(videoBean.videoId)
                                        .observe(this@SVPlayListActivity) {
                                            it.doSuccessDataCanNull {
                                                videoBean.isLike = true
                                                videoBean.likeNum = videoBean.likeNum + 1
                                                controllerView.setFeedItem(videoBean, null)
                                            }
                                        }
                                }
                            }

                            override fun onCommentClick() {
                                SVCommentFragment.show(
                                    this@SVPlayListActivity,
                                    videoBean,
                                    false
                                ) {
                                    videoBean.commentNum = it
                                    controllerView.setFeedItem(videoBean, null)
                                }
                            }

                            override fun onShareClick() {
                                openShareDialog(videoBean, position)
                            }

                            override fun onRewardClick() {
                                openRewardDialog(videoBean, holder)
                            }

                            override fun onAddCareClick() {
                                // On success the userId is published on careAddEvent, so
                                // onCareAdded here, and any other observer, updates every item by
                                // that author.
                                svOptViewModel.addFocus(videoBean.userId!!)
                                    .observe(this@SVPlayListActivity) {
                                        it.doSuccessDataCanNull {
                                            ToastUtils.showToast("关注成功")
                                            svSharedViewModel.careAddEvent.value =
                                                videoBean.userId
                                        }
                                    }
                            }

                        })

                        tikTokView.setOnDoubleClickListener { x, y ->
                            controllerView.showLikeAnim(x, y)
                            // The heart animation plays on every double tap, but a request is sent
                            // only when none is pending and the video is not liked yet. Any result
                            // that is no longer loading, success or failure, clears the flag.
                            if (waitingLikeResult || videoBean.isLike) {
                                return@setOnDoubleClickListener
                            }
                            waitingLikeResult = true
                            svOptViewModel.shortVideoLike(videoBean.videoId)
                                .observe(this@SVPlayListActivity) {
                                    it.doSuccessDataCanNull {
                                        videoBean.isLike = true
                                        videoBean.likeNum = videoBean.likeNum + 1
                                        controllerView.setFeedItem(videoBean, null)
                                    }
                                    if (!it.isLoading()) {
                                        waitingLikeResult = false
                                    }
                                }
                        }

                        // When the page's error countdown ends while it is still the playing page,
                        // the pager advances to the next page if one exists.
                        tikTokView.setOnErrorCountDownListener {
                            if (curPos == position) {
                                if (curPos + 1 < videoList.size) {
                                    viewPager?.setCurrentItem(curPos + 1)
                                }

                            }

                        }
                    }
                }
                // Only the first matching child is used.
                break
            }
        }
    }


    /**
     * Rebinds the controller of every attached page from videoList at the holder's position, for
     * example after follow state changed.
     */
    private fun updateController() {
        for (i in 0 until viewPagerImpl!!.childCount) {
            //每一个itemView都是一个RecyclerView.ViewHolder，
            //它作为tag与itemView一起创建，避免了每次都要findViewById
            val holder = viewPagerImpl!!.getChildAt(i).tag as TiktokAdapter.ViewHolder
            val itemData = videoList[holder.position]
            holder.controllerView.setFeedItem(itemData, null)
        }
    }

    /**
     * Sending a gift first opens the payment password dialog, and its result is passed to
     * sendGift. showLoading receives every state of the result; on success the gift animation
     * plays and both gift counts are copied from the response.
     */
    private fun openRewardDialog(
        videoBean: FeedItem,
        holder: TiktokAdapter.ViewHolder
    ) {
        MobclickAgent.onEventObject(
            this@SVPlayListActivity,
            "dynamicSmallVideoClick",
            UmengEventUtils.getUserIDTimeExtra()
        )
        GiftCommonDialogFragment.show(
            this@SVPlayListActivity,
            videoBean.portraitUri,
            videoBean.nickName,
            videoBean.userId!!,
            object : GiftCommonDialogFragment.SendGiftListener {
                override fun onGiftSendClick(gift: DynamicGiftItem) {
                    PayUtils.openPayPassDialog(this@SVPlayListActivity) {
                        svOptViewModel.sendGift(videoBean.videoId, gift.giftId, it)
                            .observe(
                                this@SVPlayListActivity
                            ) {
                                this@SVPlayListActivity.showLoading(it, "打赏中")
                                it.doSuccess {
                                    holder.controllerView.playGiftAnimate(gift)
                                    videoBean.giftNum = it.giftNum
                                    videoBean.gift3008Num = it.gift3008Num
                                    holder.controllerView.setFeedItem(
                                        videoBean,
                                        null
                                    )
                                }
                            }
                    }

                }
            }
        )
    }

    /**
     * The share dialog's callback asks for confirmation before deleting. The positive button first
     * removes earlier observers of deleteShortVideoResult; a successful delete then posts
     * DeleteVideoEvent on the EventBus and closes this screen.
     */
    private fun openShareDialog(
        videoBean: FeedItem,
        position: Int
    ) {
        SVShareDialog.show(
            this,
            videoBean
        ) {
            val builder = CommonDialog.Builder()
            builder.setContentMessage(getString(R.string.dlg_delete_video))
            builder.setDialogButtonClickListener(object : CommonDialog.OnDialogButtonClickListener {
                override fun onPositiveClick(
                    view: View?,
                    alertTag: Bundle?
                ) {
                    svUserViewModel.deleteShortVideoResult.removeObservers(this@SVPlayListActivity)

                    svUserViewModel.deleteShortVideo(videoBean.videoId)
                        .observe(this@SVPlayListActivity) { voidResource ->
                            voidResource.doSuccessDataCanNull {
                                ToastUtils.showToast("删除视频成功")
                                EventBus.getDefault().post(DeleteVideoEvent())
                                finish()
                            }
                        }

                }

                override fun onNegativeClick(
                    view: View?,
                    alertTag: Bundle?
                ) {
                }

            })
            builder.build().show(supportFragmentManager, "delete_dialog")

        }
    }

    /**
     * Appends to both lists, then notifies: a full refresh when the list was empty, otherwise a
     * range insert. With 10 items and 5 new ones, positions 10 to 14 are inserted.
     */
    fun addData(view: View?, newData: List<FeedItem>) {
        originVideoList.addAll(newData)
        val oldSize = videoList.size
        videoList.addAll(newData)
        if (oldSize == 0) {
            tiktokAdapter?.notifyDataSetChanged()
        } else {
            tiktokAdapter?.notifyItemRangeInserted(oldSize, newData.size)
        }
    }

    /**
     * A player still preparing is released rather than only paused, and isVideoRelease marks it
     * for a restart in onResume.
     */
    override fun onPause() {
        super.onPause()
        videoView?.pause()
        if (videoView!!.currentPlayState == VideoView.STATE_PREPARING) {
            videoView!!.release()
            isVideoRelease = true
        }
    }

    /**
     * Restarts through startPlay only when the released player is idle and curPos is still in
     * range; ad pages are not restarted, though the flag is still cleared. Every ad still cached
     * also gets onResume.
     */
    override fun onResume() {
        super.onResume()
        videoView?.resume()
        if (isVideoRelease) {
            if (videoView!!.currentPlayState == VideoView.STATE_IDLE && videoList.size > curPos) {
                if (!videoList[curPos].isAd) {
                    viewPagerImpl?.post {
                        startPlay(curPos)
                    }
                }
                isVideoRelease = false
            }
        }
        adCache.snapshot().forEach {
            it.value.onResume()
        }
    }
}
