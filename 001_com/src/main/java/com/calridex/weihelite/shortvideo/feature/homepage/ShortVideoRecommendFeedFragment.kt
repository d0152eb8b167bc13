/*
 * Runs a vertically paged short-video feed with ad pages mixed in. View-model results fill
 * videoList, TiktokAdapter shows it in a ViewPager2, and one shared IjkVideoView is moved into
 * whichever page is selected. Page selection triggers playback, an early load-more and preload
 * pause or resume, while tab switches and lifecycle callbacks pause, release and restart the
 * player through isVideoRelease. Ad pages are filled on demand through adLoader, cached by
 * position, and dropped from the list 500 ms after a failed load. Follow, like, comment, gift and
 * delete actions write server results back into the FeedItem each page shows.
 */
package com.calridex.weihelite.shortvideo.feature.homepage

import android.os.Bundle
import android.util.Log
import android.util.LruCache
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.calridex.weihelite.R
import com.calridex.weihelite.common.ADManager
import com.calridex.weihelite.common.ThreadManager
import com.calridex.weihelite.databinding.FragmentSvRecommendFeedBinding
import com.calridex.weihelite.db.model.SVViewHistory
import com.calridex.weihelite.kt.base.ViewBindingFragment
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.model.api.dynamic.DynamicGiftItem
import com.calridex.weihelite.microkernel.model.api.dynamic.GiftResult
import com.calridex.weihelite.microkernel.ui.dialog.GiftCommonDialogFragment
import com.calridex.weihelite.microkernel.ui.memonts.listener.ADLoader
import com.calridex.weihelite.microkernel.utils.MobclickAgent
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.microkernel.utils.UmengEventUtils
import com.calridex.weihelite.model.Resource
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
import com.calridex.weihelite.shortvideo.feature.homepage.viewmodel.ShortVideoMainViewModel
import com.calridex.weihelite.shortvideo.feature.profile.UserProfileActivity
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.calridex.weihelite.shortvideo.utils.VideoUtils
import com.calridex.weihelite.shortvideo.utils.cache.PreloadManager
import com.calridex.weihelite.shortvideo.viewmodel.SVSharedViewModel
import com.calridex.weihelite.ui.dialog.CommonDialog
import com.calridex.weihelite.ui.dialog.ICustomDialog
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.utils.lifecycler.applicationViewModels
import com.calridex.weihelite.utils.log.SLog
import com.calridex.weihelite.videoview.IjkVideoView
import com.meishu.sdk.core.ad.draw.DrawAdInteractionListener
import com.meishu.sdk.core.ad.draw.DrawAdListener
import com.meishu.sdk.core.ad.draw.DrawAdLoader
import com.meishu.sdk.core.ad.draw.IDrawAd
import com.meishu.sdk.core.loader.AdPlatformError
import com.opensource.svgaplayer.SVGAParser
import com.zj.ad.ad.ZjAdError
import com.zj.ad.ad.ZjSize
import com.zj.ad.ad.express.ZjExpressFeedFullVideo
import com.zj.ad.ad.express.ZjExpressFeedFullVideoAd
import com.zj.ad.ad.express.ZjExpressFeedFullVideoInteractionListener
import com.zj.ad.ad.express.ZjExpressFeedFullVideoListener
import com.zj.ad.ad.express.ZjExpressFeedFullVideoPlayListener
import xyz.doikki.videoplayer.util.L
import xyz.doikki.videoplayer.player.VideoView

class ShortVideoRecommendFeedFragment : ViewBindingFragment<FragmentSvRecommendFeedBinding>() {

    /**
     * Keeps at most AD_VIEW_SIZE loaded express ads, keyed by page position. When the LRU evicts
     * an entry (evicted is true, including through evictAll), its view is also removed from adMap
     * and the ad is destroyed, so adMap never keeps a view whose ad is gone. A put that replaces a
     * value arrives here with evicted false and destroys nothing.
     */
    private val adCache: LruCache<Int, ZjExpressFeedFullVideoAd> =
        object : LruCache<Int, ZjExpressFeedFullVideoAd>(AD_VIEW_SIZE) {
            override fun entryRemoved(
                evicted: Boolean, key: Int?, oldValue: ZjExpressFeedFullVideoAd?,
                newValue: ZjExpressFeedFullVideoAd?
            ) {
                super.entryRemoved(evicted, key, oldValue, newValue)
                // Replacement and explicit remove skip this branch, so the !! here only runs for
                // real evictions, where key and oldValue are set.
                if (evicted) {
                    adMap.remove(key!!)
                    oldValue!!.onDestroy()
                }
            }
        }

    /**
     * Same eviction contract as adCache, but for draw ads. loadMsAD destroys a replaced value
     * itself, using the value that put returns, because replacement does not reach the evicted
     * branch.
     */
    private val msAdCache: LruCache<Int, IDrawAd> =
        object : LruCache<Int, IDrawAd>(AD_VIEW_SIZE) {
            override fun entryRemoved(
                evicted: Boolean, key: Int?, oldValue: IDrawAd?,
                newValue: IDrawAd?
            ) {
                super.entryRemoved(evicted, key, oldValue, newValue)
                if (evicted) {
                    adMap.remove(key!!)
                    oldValue!!.destroy()
                }
            }
        }

    /**
     * Ad views by page position. It is written when an express ad renders or a draw ad is ready,
     * and cleared by cache eviction. loadAd reuses a view only when both this map and one of the
     * caches hold the position.
     */
    val adMap = SparseArray<View>()
    /**
     * Bridge handed to TiktokAdapter. The adapter asks for a position's ad and gets back either
     * the view or null, null meaning the load failed.
     */
    private val adLoader = ADLoader { position: Int, listener: ADLoader.ADLoadedListener? ->
        loadAd(position) { view ->
            listener?.onAdLoaded(view)
        }
    }

    /**
     * Picked once per fragment instance. loadAd only handles the values 0 and 1, and any other
     * value starts no ad load.
     */
    private val adType = ADManager.getADTypeRandom()

    /**
     * Reference to the latest express-ad loader. Each loadZjAD call replaces it.
     */
    private var expressFeedFullVideo: ZjExpressFeedFullVideo? = null
    /**
     * Reference to the latest draw-ad loader. Each loadMsAD call replaces it before calling loadAd
     * on it.
     */
    private var drawAdLoader: DrawAdLoader? = null

    //主页面的ViewModel
    val svMainViewModel by activityViewModels<ShortVideoMainViewModel>()

    //操作的ViewModel
    val svOptViewModel by viewModels<SVOptViewModel>()

    //用户的ViewModel
    private val svUserViewModel by activityViewModels<SVUserViewModel>()

    //共享的ViewModel
    val svSharedViewModel by applicationViewModels<SVSharedViewModel>()

    //等待点赞接口加载
    private var waitingLikeResult: Boolean = false

    //是否预加载更多
    var isPreLoadingMore: Boolean = false

    //当前的页面Fragment
    private var currentFragment: Int = 3

    //视频播放器
    private var videoView: IjkVideoView? = null
    /**
     * A single controller attached to the shared videoView. startPlay swaps which page's
     * tikTokView is its control component.
     */
    private var controller: TikTokController? = null
    /**
     * Set by initViewPager. The page callback, onErrorCountDown and ad completion callbacks use
     * it, so they depend on that call having run.
     */
    var viewPager: ViewPager2? = null

    //视频和广告的列表
    val videoList = ArrayList<FeedItem>()

    //原始视频列表
    val originVideoList = ArrayList<FeedItem>()

    //当前位置
    var curPos = 0
    /**
     * Obtained in initView. It supplies play URLs for videos and is paused while pages scroll and
     * resumed when scrolling settles, around curPos.
     */
    private var preloadManager: PreloadManager? = null

    //tikTok的列表
    var tiktokAdapter: TiktokAdapter? = null

    //上次下拉刷新完成时间
    private var lastRefreshFinishTime: Long = 0

    //是否已经释放播放器
    private var isVideoRelease: Boolean = false

    //ViewPager2内部的RecyclerView
    var viewPagerImpl: RecyclerView? = null

    //当前广告失败数量
    var currentFailureADCount: Int = 0

    //是否可以加载更多
    var canLoadMore: Boolean = false

    //是否加载更多成功后播放
    var shouldPlayNextOnLoadMoreFinish: Boolean = true

    /**
     * Only acts while tab 1 (this feed) is current. If onPause or a tab switch released the player
     * and it is now idle, the current non-ad page is restarted through post, so the RecyclerView
     * children are laid out before startPlay looks for the holder.
     */
    override fun onResume() {
        super.onResume()
        if (currentFragment == 1) {
            videoView?.resume()
            if (isVideoRelease) {
                if (videoView!!.currentPlayState == VideoView.STATE_IDLE) {
                    if (videoList.size > curPos) {
                        if (!videoList[curPos].isAd) {
                            viewPagerImpl?.post {
                                startPlay(curPos)
                            }
                        }
                        // The flag is cleared whenever curPos is in range, including on an ad
                        // page, which is not restarted here.
                        isVideoRelease = false
                    }
                }
            }
            // Resumes every express ad held in a snapshot of adCache. Draw ads in msAdCache are
            // not resumed here.
            for ((_, value) in adCache.snapshot()) {
                value.onResume()
            }
        }
    }

    /**
     * Both observers are registered with observeForever in initViewModel and removed in onDestroy.
     * They keep receiving events while the view is gone but stop when the fragment is destroyed.
     */
    private val addCareObserver = Observer<String> { userId ->
        handleCareAdded(userId)
    }
    private val removeCareObserver = Observer<String> { userId ->
        handleCareRemoved(userId)
    }


    /**
     * Marks every non-ad item whose userId occurs inside the event string as followed. It
     * refreshes the bound controllers only if at least one item matched, to avoid rebinding pages
     * for unrelated users.
     */
    private fun handleCareAdded(careReq: String?) {
        //有关注时候数据同步
        var isSame = false
        for (feedItem in videoList) {
            if (feedItem.isAd) {
                continue
            }
            // careReq!! throws if the event carries null. The test is containment of userId in
            // careReq, not equality.
            if (careReq!!.contains(feedItem.userId)) {
                isSame = true
                feedItem.setFocus(true)
            }
        }
        if (isSame) {
            updateController()
        }
    }

    /**
     * Mirror of handleCareAdded that clears the followed flag on matching non-ad items and rebinds
     * controllers only when something changed.
     */
    private fun handleCareRemoved(careReq: String?) {
        //取消关注时候数据同步
        var isSame = false
        for (feedItem in videoList) {
            if (feedItem.isAd) {
                continue
            }
            if (careReq!!.contains(feedItem.userId)) {
                isSame = true
                feedItem.setFocus(false)
            }
        }
        if (isSame) {
            updateController()
        }
    }

    /**
     * Returns the part of originVideoList beyond videoList's current length, as a subList view. It
     * is empty when both lists have the same length, and subList throws if videoList is the longer
     * one.
     */
    private fun geneAdData(): List<FeedItem> {
        val adList = ArrayList<FeedItem>()
        val origin: List<FeedItem> = originVideoList
        val tail = origin.subList(videoList.size, origin.size)
        return tail
    }

    /**
     * Builds the shared player before any page can be played, then gets the preload manager
     * singleton that startPlay and the page callback need.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        initVideoView()
        preloadManager = PreloadManager.getInstance(requireContext())
        SVGAParser.i.d().B(requireContext())
        binding.loading.y()
    }

    /**
     * Wires the observers in a fixed order: the recommended id list goes to VideoIdListHandler,
     * the first feed page to InitialFeedHandler, and further pages to MoreFeedHandler. It then
     * resets early-load state and requests the id list that starts the chain.
     */
    override fun initViewModel() {
        super.initViewModel()
        //推荐视频的结果
        svMainViewModel.recommendVideoIdResult
            .observe(this) { resource ->
                resource.doSuccess(VideoIdListHandler(resource, this))
            }
        //视频列表数据的结果
        svMainViewModel.feedItemListResult
            .observe(this) { resource ->
                hideEmpty()
                //不是loading才结束下拉刷新
                if (resource.status !== Status.LOADING) {
                    // Runs once the request settles, on success or error. It hides the loading
                    // view and ends the pull-to-refresh spinner.
                    binding.loading.visibility = View.GONE
                    binding.loading.F(true)
                    // A null or empty list ends the refresh as failed even when the request
                    // succeeded. Both branches clear recommendRefreshEvent.
                    if (resource.data == null || resource.data!!.isEmpty()) {
                        binding.refreshLayout.finishRefresh(false)
                        svMainViewModel.recommendRefreshEvent.setValue(false)
                    } else {
                        binding.refreshLayout.finishRefresh(resource.isSuccess)
                        svMainViewModel.recommendRefreshEvent.setValue(false)
                    }
                    // Read by the tab-reselect observer, which ignores reselects within 500 ms of
                    // this time.
                    lastRefreshFinishTime = System.currentTimeMillis()
                }
                // The handler only runs on success. Load-more is enabled from canLoadMore after it
                // has run, on every emission including loading ones.
                resource.doSuccess(InitialFeedHandler(this))
                binding.refreshLayout.setEnableLoadMore(canLoadMore)
            }
        //视频列表更多的结果
        svMainViewModel.feedItemListMoreResult
            .observe(this) { resource ->
                //不是loading才结束上拉加载
                if (resource.status !== Status.LOADING) {
                    // A failed load-more clears isPreLoadingMore so that onPageSelected can
                    // trigger another early load.
                    if (resource.status === Status.ERROR) {
                        //恢复预加载更多
                        isPreLoadingMore = false
                    }
                    if (resource.status === Status.SUCCESS) {
                        binding.refreshLayout.finishLoadMore(true)
                        // A successful but empty page also marks the list as having no more data.
                        if (resource.data == null || resource.data!!.isEmpty()) {
                            binding.refreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    } else {
                        binding.refreshLayout.finishLoadMore(false)
                    }
                }
                // The page handler runs only for a successful result.
                resource.doSuccess(MoreFeedHandler(this, resource))
            }
        //切换Tab
        svMainViewModel.changePageData.observe(this) { integer ->
            currentFragment = integer
            // Value 1 means this feed became the visible tab. Only then does playback start, and
            // only when the list already has items.
            if (currentFragment == 1) {
                //视频列表不为空时才播放
                if (videoList.isNotEmpty()) {
                    videoView?.start()
                    // Same restart rule as onResume, but startPlay is called directly without
                    // post.
                    if (isVideoRelease) {
                        if (videoView!!.currentPlayState == VideoView.STATE_IDLE) {
                            if (videoList.size > curPos) {
                                if (!videoList[curPos].isAd) {
                                    startPlay(curPos)
                                }
                                isVideoRelease = false
                            }
                        }
                    }
                    // Records the current video's author as the last viewed user. userId!! throws
                    // for a non-ad item without one.
                    if (curPos < videoList.size && !videoList[curPos].isAd) {
                        val userId = videoList[curPos].userId
                        svUserViewModel.setLastViewSVUser(userId!!)
                    }
                }
            } else {
                // Leaving the tab pauses the player. When the play state equals 1, it also
                // releases the player and sets isVideoRelease so that returning restarts the page.
                videoView?.pause()
                if (videoView!!.currentPlayState == 1) {
                    videoView!!.release()
                    isVideoRelease = true
                }
            }
        }
        // Reselecting tab 1 refreshes like a pull-to-refresh. It is ignored within 500 ms after
        // the last refresh finished; for example, a finish at 10000 ms and a reselect at 10300 ms
        // gives 10300 < 10500, so nothing happens. It is also ignored while a refresh is running.
        svMainViewModel.tabReselectEvent.observe(this)
        { integer ->
            if (integer != null && integer == 1) {
                //防止过于频繁的刷新
                if (System.currentTimeMillis() < lastRefreshFinishTime + 500) {
                    return@observe
                }
                if (binding.refreshLayout.isRefreshing) {
                    ToastUtils.showToast("正在刷新")
                    return@observe
                }
                isPreLoadingMore = false
                svMainViewModel.getRecommendVideoIdList()
                svMainViewModel.recommendRefreshEvent.setValue(true)
            }
        }
        // Refresh listeners are installed after the observers, so a refresh started by the user
        // always has its results observed.
        initRefresh()

        // observeForever does not follow the fragment lifecycle, so onDestroy removes both
        // observers by the same instances.
        svSharedViewModel.careAddEvent.observeForever(addCareObserver)
        svSharedViewModel.careRemoveEvent.observeForever(removeCareObserver)

        //恢复预加载更多
        isPreLoadingMore = false
        // First request of the chain. Its result arrives through recommendRecommendVideoIdResult
        // handling above.
        svMainViewModel.getRecommendVideoIdList()
    }


    /**
     * Pull-to-refresh clears early-load state, requests a new id list, stops the spinner at once
     * (delay 0) and raises recommendRefreshEvent. The feedItemListResult observer later finishes
     * the refresh again with the real outcome.
     */
    private fun initRefresh() {
        binding.refreshLayout.setOnRefreshListener { v ->
            //恢复预加载更多
            isPreLoadingMore = false
            svMainViewModel.getRecommendVideoIdList()
            binding.refreshLayout.finishRefresh(0)
            svMainViewModel.recommendRefreshEvent.setValue(true)
        }
        // A user-triggered load-more skips the request while an early load from onPageSelected is
        // still pending. It always sets shouldPlayNextOnLoadMoreFinish, which the early-load path
        // sets to false.
        binding.refreshLayout.setOnLoadMoreListener { v ->
            if (!isPreLoadingMore) {
                svMainViewModel.doLoadMore()
            }
            shouldPlayNextOnLoadMoreFinish = true
        }
        binding.refreshLayout.setEnableLoadMore(canLoadMore)
    }

    /**
     * Creates the one looping player used by every page, with frame dropping, the TikTok render
     * view factory and the shared controller.
     */
    private fun initVideoView() {
        videoView = IjkVideoView(requireContext())
        videoView!!.setFramedrop()
        videoView!!.setLooping(true)
        videoView!!.setRenderViewFactory(TikTokRenderViewFactory.create())
        controller = TikTokController(requireContext())
        videoView!!.setVideoController(controller)
    }

    /**
     * Same pause and release rule as leaving tab 1. videoView!! assumes initView has already run.
     */
    override fun onPause() {
        super.onPause()
        videoView?.pause()
        if (videoView!!.currentPlayState == 1) {
            videoView!!.release()
            isVideoRelease = true
        }
    }

    /**
     * evictAll runs before super, so every cached ad is destroyed and its adMap view removed
     * through entryRemoved. The player is then released, preload tasks are cancelled and the
     * forever observers are detached.
     */
    override fun onDestroy() {
        adCache.evictAll()
        msAdCache.evictAll()
        super.onDestroy()
        videoView?.release()
        preloadManager?.removeAllPreloadTask()
        svSharedViewModel.careAddEvent.removeObserver(addCareObserver)
        svSharedViewModel.careRemoveEvent.removeObserver(removeCareObserver)
    }

    private fun onVideoIdList(resource: Resource<*>) {
    }

    private fun onFeedItemListSuccess() {
    }

    private fun onFeedItemListMoreSuccess() {
    }

    /**
     * Hides the empty-state view. Each feedItemListResult emission calls this before handling the
     * data.
     */
    private fun hideEmpty() {
        binding.llEmptyView.visibility = View.GONE
    }

    /**
     * Builds a fresh adapter over the shared videoList, so every later list change needs a
     * matching notify call. offscreenPageLimit 4 keeps more neighbouring pages laid out as
     * RecyclerView children. The callback is unregistered before registering so repeated calls
     * never add it twice. Child 0 of ViewPager2 is its internal RecyclerView, which startPlay and
     * updateController walk.
     */
    fun initViewPager() {
        viewPager = binding.viewPager2
        viewPager!!.offscreenPageLimit = 4
        tiktokAdapter = null
        tiktokAdapter = TiktokAdapter(videoList, adLoader)
        viewPager!!.adapter = tiktokAdapter
        viewPager!!.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        viewPager!!.unregisterOnPageChangeCallback(pageChangeCallback)
        viewPager!!.registerOnPageChangeCallback(pageChangeCallback)
        //内部的RecyclerView
        viewPagerImpl = viewPager!!.getChildAt(0) as RecyclerView
    }

    //当前页面滑动的回调
    private val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Page that was current when the drag began. onPageScrolled compares against it.
        private var mCurItem = 0
        // True while moving toward lower positions. It is passed to the preload manager with
        // curPos.
        private var isReverseScroll = false
        // Preloading is paused during dragging and settling, and resumed only once the pager is
        // idle.
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                mCurItem = viewPager!!.currentItem
            }
            //重置预加载状态
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                preloadManager!!.resumePreload(curPos, isReverseScroll)
            } else {
                preloadManager!!.pausePreload(curPos, isReverseScroll)
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // The reported position is the page at the left or top edge. Dragging back from item 5
            // reports 4, so 4 < 5 sets reverse to true. Dragging forward keeps reporting 5, which
            // returns early and leaves the flag as it was.
            if (position == mCurItem) {
                return
            }
            isReverseScroll = position < mCurItem
        }

        // Reselecting curPos is ignored. An early load fires only when exactly
        // PRELOAD_NEXT_PAGE_SIZE items remain after the page; with 30 items, selecting position 19
        // gives 30 - 1 - 19 = 10. Because the test is equality, landing on that page is what
        // triggers it.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (position == curPos) {
                return
            }
            if (canLoadMore && !isPreLoadingMore && videoList.size - 1 - position == PRELOAD_NEXT_PAGE_SIZE) {
                svMainViewModel.doLoadMore()
                isPreLoadingMore = true
                shouldPlayNextOnLoadMoreFinish = false
            }
            // Posted so that the newly selected page's holder is attached before startPlay
            // searches the children.
            viewPagerImpl?.post {
                startPlay(position)
            }
        }
    }

    /**
     * Looks for the attached child whose holder is bound to position, and does nothing if none is
     * attached. It moves the shared player into that page's container at index 0 and makes the
     * page's tikTokView the controller's component. Ad pages get a null URL. Video pages also
     * count a play, record history and rebind every listener to this FeedItem. Playback starts
     * only while tab 1 is current.
     */
    fun startPlay(position: Int) {
        for (i in 0 until viewPagerImpl!!.childCount) {
            //每一个itemView
            val itemView = viewPagerImpl!!.getChildAt(i)
            // Each item view's tag must be its TiktokAdapter.ViewHolder, or this cast throws.
            val viewHolder = itemView.tag as TiktokAdapter.ViewHolder
            if (viewHolder.bindingAdapterPosition != position) {
                continue
            }
            // The player is released and detached before being moved, so the previous page stops
            // and the view has no parent when it is added here.
            videoView!!.release()
            VideoUtils.removeViewFormParent(videoView)
            val feedItem = videoList[position]
            if (feedItem.isAd) {
                videoView!!.setUrl(null)
                controller!!.addControlComponent(viewHolder.tikTokView, true)
                viewHolder.playerContainer.addView(videoView, 0)
                // curPos is updated before start, because callbacks such as onErrorCountDown and
                // ad completion compare against it.
                curPos = position
                if (currentFragment == 1) {
                    videoView!!.start()
                }
            } else {
                //从预加载缓存获取播放地址
                val playUrl: String? = preloadManager!!.getPlayUrl(feedItem.videoPlayUrl)
                L.d("startPlay: position: $position  url: $playUrl")
                videoView!!.setUrl(playUrl)
                controller!!.addControlComponent(viewHolder.tikTokView, true)
                viewHolder.playerContainer.addView(videoView, 0)
                //添加播放次数
                svOptViewModel.addPlayNum(feedItem.videoId!!)
                    .observe(this) {
                    }
                //记录浏览历史
                ThreadManager.getInstance()
                    .runOnWorkThread { recordViewHistory(this@ShortVideoRecommendFeedFragment, feedItem) }
                // Before this point, the play count has been requested and the history write
                // handed to a worker thread, so both happen for each video page that startPlay
                // reaches.
                curPos = position
                if (currentFragment == 1) {
                    videoView!!.start()
                }
                //Controller设置监听
                viewHolder.tikTokView.setOnLongClickListener { v: View -> onItemLongClick(feedItem, viewHolder, v) }
                viewHolder.controllerView.setListener(object : OnVideoControllerListener {
                    // The follow result is passed to CareAddSuccessHandler even when its data is
                    // null.
                    override fun onAddCareClick() {
                        svOptViewModel
                            .addFocus(feedItem.userId!!)
                            .observe(this@ShortVideoRecommendFeedFragment) { resource ->
                                resource.doSuccessDataCanNull(CareAddSuccessHandler(this@ShortVideoRecommendFeedFragment, feedItem))
                            }
                    }

                    // The comment sheet reports the new comment count, which is written into the
                    // item and rebinds this page's controller.
                    override fun onCommentClick() {
                        SVCommentFragment.show(
                            activity,
                            feedItem,
                            true
                        ) { value: Long ->
                            //更新 item 数据
                            feedItem.commentNum = value
                            viewHolder.controllerView.setFeedItem(feedItem, null)
                        }
                    }

                    // Live items do not open the profile.
                    override fun onHeadClick() {
                        if (!feedItem.isLive) {
                            UserProfileActivity.start(
                                activity,
                                feedItem.userId, 1, true
                            )
                        }
                    }

                    // Whether to like or unlike is decided from the item's current isLike. The
                    // local count and flag change only after the server call succeeds.
                    override fun onLikeClick() {
                        if (feedItem.isLike) {
                            svOptViewModel
                                .shortVideoLikeCancel(feedItem.videoId!!)
                                .observe(this@ShortVideoRecommendFeedFragment) { resource ->
                                    resource.doSuccessDataCanNull {
                                        feedItem.setLike(false)
                                        // Decrements the local like count; for example 12 becomes
                                        // 11 after a successful cancel.
                                        feedItem.likeNum = feedItem.likeNum + -1L
                                        viewHolder.controllerView.setFeedItem(feedItem, null)
                                    }
                                }
                        } else {
                            svOptViewModel
                                .shortVideoLike(feedItem.videoId!!)
                                .observe(this@ShortVideoRecommendFeedFragment) { resource ->
                                    resource.doSuccessDataCanNull {
                                        feedItem.setLike(true)
                                        feedItem.likeNum = feedItem.likeNum + 1L
                                        //刷新数据
                                        viewHolder.controllerView.setFeedItem(feedItem, null)
                                    }
                                }
                        }
                    }

                    override fun onRewardClick() {
                        openRewardDialog(feedItem, viewHolder)
                    }

                    // The share dialog's callback opens the delete confirmation for this item.
                    override fun onShareClick() {
                        SVShareDialog.show(activity, feedItem) { view ->
                            showDeleteDialog(this@ShortVideoRecommendFeedFragment, feedItem, viewHolder)
                        }
                    }
                })
                // Double tap coordinates are passed on for the like animation position.
                viewHolder.tikTokView.setOnDoubleClickListener { x: Int, y: Int ->
                    onDoubleClick(viewHolder, this@ShortVideoRecommendFeedFragment, feedItem, x, y)
                }
                // 播放出错倒计时结束后自动切换到下一个
                viewHolder.tikTokView.setOnErrorCountDownListener { onErrorCountDown(this@ShortVideoRecommendFeedFragment, position) }
            }
            // Only the first holder bound to position is used.
            break
        }
    }

    private fun onAddCareSuccess(feedItem: FeedItem) {
    }


    /**
     * 浏览历史
     */
    private fun recordViewHistory(fragment: ShortVideoRecommendFeedFragment, feedItem: FeedItem) {
        // 插入浏览记录
        fragment.svUserViewModel.shortVideoDao.insertViewHistory(
            SVViewHistory(
                feedItem.userId!!, feedItem.videoId
            )
        )
        // Runs on the worker thread after the DAO insert. userId!! throws for an item without an
        // author.
        fragment.svUserViewModel.setLastViewSVUser(feedItem.userId!!)
    }

    /**
     * 长按对话框
     */
    private fun onItemLongClick(feedItem: FeedItem, viewHolder: TiktokAdapter.ViewHolder, view: View): Boolean {
        // An empty feed shows no dialog.
        if (videoList.isEmpty()) {
            return false
        }
        SVShareDialog.show(activity, feedItem) { view ->
            showDeleteDialog(this@ShortVideoRecommendFeedFragment, feedItem, viewHolder)
        }
        return false
    }

    /**
     * The confirm handling lives in ShareDeleteDialogListener. The dialog is shown on the
     * activity's fragment manager under the tag "delete_dialog".
     */
    private fun showDeleteDialog(
        fragment: ShortVideoRecommendFeedFragment, feedItem: FeedItem,
        viewHolder: TiktokAdapter.ViewHolder
    ) {
        val dialogBuilder = CommonDialog.Builder()
        dialogBuilder.setContentMessage(fragment.getString(R.string.dlg_delete_video))
        dialogBuilder.setDialogButtonClickListener(ShareDeleteDialogListener(fragment, feedItem, viewHolder))
        dialogBuilder.build().show(fragment.requireActivity().supportFragmentManager, "delete_dialog")
    }

    /**
     * On confirm, it deletes on the server. Only after success does it remove the item from
     * videoList and rebind the attached controllers. originVideoList is not touched here.
     */
    private fun deleteListener(feedItem: FeedItem, holder: TiktokAdapter.ViewHolder): ICustomDialog.OnDialogButtonClickListener {
        return object : ICustomDialog.OnDialogButtonClickListener {
            override fun onDialogButtonClick(v: View?, clickAction: Int) {
                if (clickAction == ICustomDialog.BAClickAction.CONFIRM_ACTION) {
                    // 删除视频
                    val videoId = feedItem.videoId
                    svOptViewModel
                        .deleteVideo(videoId!!)
                        .observe(this@ShortVideoRecommendFeedFragment) { resource ->
                            //未成功时不处理
                            if (resource == null || !resource.isSuccess) {
                                return@observe
                            }
                            //从本地删除
                            videoList.remove(feedItem)
                            //刷新列表
                            updateController()
                        }
                }
            }

        }
    }

    /**
     * The animation always plays. A like request is sent only if the item is not already liked and
     * no double-tap like is pending. waitingLikeResult is cleared on the first non-loading result,
     * success or error, so taps during a pending request only animate.
     */
    private fun onDoubleClick(viewHolder: TiktokAdapter.ViewHolder, fragment: ShortVideoRecommendFeedFragment, feedItem: FeedItem, x: Int, y: Int) {
        //显示点赞动画
        viewHolder.controllerView.showLikeAnim(x, y)
        //点赞
        if (!fragment.waitingLikeResult && !feedItem.isLike) {
            fragment.waitingLikeResult = true
            fragment
                .svOptViewModel
                .shortVideoLike(feedItem.videoId!!)
                .observe(fragment) { resource ->
                    resource.doSuccessDataCanNull {
                        feedItem.setLike(true)
                        feedItem.likeNum = feedItem.likeNum + 1L
                        viewHolder.controllerView.setFeedItem(feedItem, null)
                    }
                    if (!resource.isLoading) {
                        fragment.waitingLikeResult = false
                    }
                }
        }
    }

    /**
     * Advances only if the page that failed is still the current one and a next page exists. For
     * example, with curPos 4 and 6 items it moves to 5. setCurrentItem then leads to
     * onPageSelected and startPlay.
     */
    private fun onErrorCountDown(fragment: ShortVideoRecommendFeedFragment, position: Int) {
        //检查是否需要播放下条视频
        if (fragment.curPos == position) {
            if (fragment.curPos + 1 < fragment.videoList.size) {
                fragment.viewPager?.setCurrentItem(fragment.curPos + 1)
            }
        }
    }

    /**
     * Rebinds every attached page's controller from videoList by the holder's position. It relies
     * on videoList still holding an item at each bound position.
     */
    private fun updateController() {
        for (i in 0 until viewPagerImpl!!.childCount) {
            //每一个itemView
            val itemView = viewPagerImpl!!.getChildAt(i)
            val viewHolder = itemView.tag as TiktokAdapter.ViewHolder
            val position = viewHolder.position
            val feedItem = videoList[position]
            viewHolder.controllerView.setFeedItem(feedItem, null)
        }
    }

    /**
     * Reuses a stored view when either cache holds an ad for this position and adMap has its view.
     * For example, after the express ad for page 6 has rendered, rebinding page 6 returns adMap[6]
     * with no new request. The cache lookup also counts as a use for LRU order.
     */
    private fun loadAd(position: Int, onAdLoaded: (View?) -> Unit) {
        if ((adCache[position] != null || msAdCache[position] != null) && adMap[position] != null) {
            onAdLoaded(adMap[position])
            return
        }
        SLog.i("sv draw ad", "start load ad")
        when (adType) {
            0 -> loadZjAD(onAdLoaded, position)
            1 -> loadMsAD(onAdLoaded, position)
        }
    }

    /**
     * Listener for a draw ad. The view is delivered in onAdShow from adMap, and video completion
     * advances one page while tab 1 is current.
     */
    private fun drawVideoListener(
        onAdLoaded: (View?) -> Unit,
        position: Int
    ) = object : DrawAdInteractionListener() {
        // A playback-side error removes the page like a load failure.
        override fun onAdError(msg: String?, code: Int) {
            super.onAdError(msg, code)
            SLog.e("SV", "onAdError $msg")
            onADError(onAdLoaded, position)
        }

        override fun onAdClicked() {
            SLog.d("SV", "onAdClick")
        }

        // Advances to the page after curPos, the same as express-ad completion.
        override fun onVideoCompleted() {
            if (currentFragment == 1) {
                viewPager?.setCurrentItem(curPos + 1)
            }
        }

        override fun onAdShow() {
            onAdLoaded(adMap[position])
        }
    }

    /**
     * Listener for an express ad. A rendered view is stored in adMap before it is delivered. A
     * null view is delivered as null without being stored, and a render failure goes through
     * onADError.
     */
    private fun expressListener(
        onAdLoaded: (View?) -> Unit,
        position: Int
    ) = object : ZjExpressFeedFullVideoInteractionListener {
        override fun onAdClick() {
        }

        override fun onAdLoaded(adView: View?) {
            if (adView != null) {
                adMap.put(position, adView)
            }
            onAdLoaded(adView)
        }

        override fun onAdRenderFail(adView: View?, msg: String?, code: Int) {
            SLog.e("SV", "onRenderFailure.errorMsg=$msg errorCode=$code")
            onADError(onAdLoaded, position)
        }

        override fun onAdShow() {
        }
    }


    /**
     * Requests one express ad sized to the full screen in dp. Only the first ad in the result is
     * used. After render() the ad is cached at once, while its view arrives later through
     * expressListener. An empty or null result delivers nothing to onAdLoaded.
     */
    private fun loadZjAD(onAdLoaded: (View?) -> Unit, position: Int) {
        val size = ZjSize(
            ScreenUtil.px2dip(ScreenUtil.getScreenWidth()),
            ScreenUtil.px2dip(ScreenUtil.getScreenHeight())
        )

        // The placement string is passed through to the loader unchanged.
        val expressFullScreenVideo = ZjExpressFeedFullVideo(requireActivity(), "J9190616326", size, object : ZjExpressFeedFullVideoListener {
            override fun onZjAdError(err: ZjAdError?) {
                Log.d("SV", "onZjFeedFullVideoLoad.error=" + err?.errorMsg)
                onADError(onAdLoaded, position)
            }

            override fun onZjFeedFullVideoLoad(list: List<ZjExpressFeedFullVideoAd>?) {
                val expressFullVideoAd = list?.firstOrNull()
                if (expressFullVideoAd != null) {
                    expressFullVideoAd.setCanInterruptVideoPlay(true)
                    expressFullVideoAd.setExpressInteractionListener(expressListener(onAdLoaded, position))
                    expressFullVideoAd.onZjVideoPlayListener(playListener(position))
                    expressFullVideoAd.render()
                    adCache.put(position, expressFullVideoAd)
                }
            }
        })

        // The loader is kept in a field until the next load replaces it, then its load starts.
        expressFeedFullVideo = expressFullScreenVideo
        expressFullScreenVideo.loadAd()
    }

    /**
     * Loads one draw ad. Every error callback ends in onADError. On ready, the ad is cached
     * (destroying any ad it replaces), its view is delivered and then stored in adMap. The view is
     * delivered before adMap is set, while onAdShow later reads adMap.
     */
    private fun loadMsAD(onAdLoaded: (View?) -> Unit, position: Int) {
        drawAdLoader = DrawAdLoader(requireActivity(), "1036215", object : DrawAdListener {
            override fun onAdError() {
                SLog.d("test", "onAdError")
                onADError(onAdLoaded, position)
            }

            override fun onAdPlatformError(p0: AdPlatformError?) {
                SLog.d("test", "onAdPlatformError: $p0")
                onADError(onAdLoaded, position)
            }

            override fun onAdRenderFail(p0: String?, p1: Int) {
                SLog.d("test", "onAdRenderFail: $p0 $p1")
                onADError(onAdLoaded, position)
            }

            override fun onAdReady(feedData: IDrawAd?) {
                if (feedData != null) {
                    val adView = feedData.adView
                    feedData.setOnDrawVideoListener(drawVideoListener(onAdLoaded, position))
                    // put returns the replaced ad. The eviction hook does not destroy replaced
                    // values, so it is destroyed here.
                    msAdCache.put(position, feedData)?.destroy()
                    onAdLoaded(adView)
                    adMap.put(position, adView)
                }
            }

            override fun onAdClosed() {
            }

            override fun onAdExposure() {
            }

            override fun onAdLoaded(p0: IDrawAd?) {
            }

        })
        // The loader field is set just above, so the !! holds.
        drawAdLoader!!.loadAd()
    }

    /**
     * Only completion and error do anything: completion advances the pager while tab 1 is current,
     * and errors are only logged.
     */
    private fun playListener(position: Int): ZjExpressFeedFullVideoPlayListener {
        return object : ZjExpressFeedFullVideoPlayListener {
            override fun onVideoStart() {
            }

            override fun onVideoPause() {
            }

            override fun onVideoResume() {
            }

            override fun onVideoStop() {
            }

            override fun onVideoCompletion() {
                if (currentFragment == 1) {
                    viewPager?.setCurrentItem(curPos + 1)
                }
            }

            override fun onVideoError(err: ZjAdError?) {
                SLog.e("SV", "onVideoError, position:$position, code=${err?.errorCode} errMsg=${err?.errorMsg}")
            }
        }
    }

    /**
     * Reports null to the adapter at once, then removes the page 500 ms later. The item is
     * captured now and found again by identity, because positions can shift during the delay; if
     * it is already gone, nothing happens. curPos is decremented when the removed page lies before
     * it, so it still points at the same item. For example, curPos 8 and a failure at index 3 give
     * curPos 7.
     */
    private fun onADError(onAdLoaded: (View?) -> Unit, position: Int) {
        onAdLoaded(null)

        // 延迟移除加载失败的广告
        val item = videoList[position]
        binding.viewPager2.handler.postDelayed({
            val index = videoList.indexOfFirst { it === item }
            if (index < 0) return@postDelayed
            tiktokAdapter?.notifyItemRemoved(index)
            videoList.removeAt(index)
            originVideoList.remove(item)
            currentFailureADCount++

            // 失败的广告在当前播放位置之前
            if (index < curPos) {
                curPos--
            }

        }, 500)

    }


    /**
     * Sends a gift with the entered pay password and shows a loading state for each emission. On
     * success it plays the gift animation, copies both gift counts from the server result and
     * rebinds the page's controller.
     */
    private fun onGiftSend(
        fragment: ShortVideoRecommendFeedFragment,
        item: FeedItem, giftItem: DynamicGiftItem,
        holder: TiktokAdapter.ViewHolder,
        payPassword: String
    ) {
        fragment.svOptViewModel
            .sendGift(item.videoId!!, giftItem.giftId, payPassword)
            .observe(fragment) { data ->
                fragment.showLoading(data, "打赏中")
                data
                    .doSuccess { giftResult: GiftResult ->
                        holder.controllerView.playGiftAnimate(giftItem)
                        item.giftNum = giftResult.giftNum
                        item.gift3008Num = giftResult.gift3008Num
                        holder.controllerView.setFeedItem(item, null)
                    }
            }
    }

    /**
     * 打开打赏弹窗
     */
    private fun openRewardDialog(feedItem: FeedItem, viewHolder: TiktokAdapter.ViewHolder) {
        // Logs the click event first, then opens the gift dialog. portraitUri, nickName and userId
        // must be non-null because of the !! operators.
        MobclickAgent.onEventObject(
            context,
            "dynamicSmallVideoClick",
            UmengEventUtils.getUserIDTimeExtra()
        )
        GiftCommonDialogFragment.show(
            requireActivity(),
            feedItem.portraitUri!!,
            feedItem.nickName!!,
            feedItem.userId!!,
            object : GiftCommonDialogFragment.SendGiftListener {
                override fun onGiftSendClick(giftItem: DynamicGiftItem) {
                    // The pay password dialog must complete before the gift request is sent.
                    PayUtils.openPayPassDialog(requireActivity()) { payPassword: String ->
                        onGiftSend(
                            this@ShortVideoRecommendFeedFragment,
                            feedItem,
                            giftItem,
                            viewHolder,
                            payPassword
                        )
                    }
                }
            })
    }

    /**
     * Appends to both lists and notifies the inserted range starting at the old size. For example,
     * 20 items plus 10 new ones notify positions 20 to 29. Before initViewPager the adapter is
     * null, so only the lists grow.
     */
    fun addData(newData: List<FeedItem>) {
        originVideoList.addAll(newData)
        val index = videoList.size
        videoList.addAll(newData)
        tiktokAdapter?.notifyItemRangeInserted(index, newData.size)
    }


    /**
     * Counterpart of hideEmpty, which is called on every feed list result.
     */
    fun showEmpty() {
        binding.llEmptyView.visibility = View.VISIBLE
    }

    /**
     * PRELOAD_NEXT_PAGE_SIZE drives the early load in onPageSelected, and AD_VIEW_SIZE caps each
     * ad cache.
     */
    companion object {
        //预加载视频
        const val PRELOAD_VIDEO: Int = 20

        //倒数多少个预加载更多
        private const val PRELOAD_NEXT_PAGE_SIZE: Int = 10
        private const val AD_START_POSITION = -1
        private const val AD_INTERVAL = 0
        /**
         * Capacity of each LRU ad cache. With the default size of one per entry, up to ten ads per
         * cache are kept before the oldest is evicted and destroyed.
         */
        private const val AD_VIEW_SIZE = 10
    }
}
