/*
 * Shows a vertically paged feed of short videos from followed users, mixed with full-screen ad
 * items, and plays them through one shared player that moves from page to page. Refresh and
 * load-more requests go through ShortVideoMainViewModel, and the observers in initViewModel feed
 * the results into addData, which appends to videoList and notifies the adapter. Page changes call
 * startPlay, which moves the single IjkVideoView into the selected holder and wires that item's
 * buttons. The adapter asks for ads through adLoader and loadAd; ad items whose load or playback
 * fails are removed after 500 ms, and curPos is shifted to match. changePageData, onPause and
 * onResume pause, release or restart the player, and the two care observers registered in
 * initViewModel are removed in onDestroy.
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

import com.calridex.weihelite.common.ThreadManager
import com.calridex.weihelite.databinding.FragmentSvCareFeedBinding
import com.calridex.weihelite.db.model.SVViewHistory
import com.calridex.weihelite.kt.base.ViewBindingFragment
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
import com.calridex.weihelite.shortvideo.feature.homepage.viewmodel.ShortVideoMainViewModel
import com.calridex.weihelite.shortvideo.feature.profile.UserProfileActivity
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.calridex.weihelite.shortvideo.utils.VideoUtils
import com.calridex.weihelite.shortvideo.utils.cache.PreloadManager
import com.calridex.weihelite.shortvideo.viewmodel.SVSharedViewModel
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.utils.lifecycler.applicationViewModels
import com.calridex.weihelite.utils.log.SLog
import com.calridex.weihelite.videoview.IjkVideoView
import com.zj.ad.ad.ZjAdError
import com.zj.ad.ad.ZjSize
import com.zj.ad.ad.express.ZjExpressFeedFullVideo
import com.zj.ad.ad.express.ZjExpressFeedFullVideoAd
import com.zj.ad.ad.express.ZjExpressFeedFullVideoListener

import xyz.doikki.videoplayer.util.L

class SVCareFeedFragment : ViewBindingFragment<FragmentSvCareFeedBinding>() {

    /**
     * The RecyclerView that ViewPager2 holds internally. startPlay and updateController walk its
     * attached children and read each holder from itemView.tag.
     */
    var viewPagerImpl: RecyclerView? = null
    var tiktokAdapter: TiktokAdapter? = null
    private var controller: TikTokController? = null
    private var preloadManager: PreloadManager? = null
    /**
     * Adapter position of the page that was last set up for playback. startPlay sets it,
     * onPageSelected compares against it to ignore reselects, and an ad removal before it
     * decrements it so it keeps pointing at the same item.
     */
    var curPos = 0
    /**
     * Set when a double-tap like request starts and cleared once the response is no longer
     * loading, so repeated double taps send at most one pending like.
     */
    private var waitingLikeResult = false
    /**
     * The only player instance. startPlay detaches it from its previous page and re-attaches it to
     * the selected one.
     */
    private var videoView: IjkVideoView? = null
    /**
     * True while a load-more started by onPageSelected is in flight. The pull-up listener then
     * skips its own request. It is cleared on a load-more result, on an error, and on any refresh.
     */
    var isPreLoadingMore = false
    /**
     * False while a refresh is loading or when a refresh returns no data, true after a successful
     * refresh. It gates the preload in onPageSelected and the pull-up footer.
     */
    var canLoadMore = false
    /**
     * Incremented each time a failed ad item is removed from the lists and reset to 0 on a
     * successful refresh.
     */
    var currentFailureADCount = 0

    /**
     * Set when the player is released on pause or on leaving page 2. On return, a player whose
     * state reads 0 is rebuilt through startPlay, and the flag is then cleared.
     */
    private var isVideoRelease = false

    /**
     * Holds only the most recent ad request; each loadAd call replaces it.
     */
    private var expressFeedFullVideo: ZjExpressFeedFullVideo? = null
    private var viewPager: ViewPager2? = null
    /**
     * LRU store of loaded ads keyed by adapter position, holding at most AD_VIEW_SIZE (10).
     * Eviction destroys the ad and drops its view from adMap, so the two maps stay in step.
     */
    private val adCache = object : LruCache<Int, ZjExpressFeedFullVideoAd>(
        AD_VIEW_SIZE
    ) {
        override fun entryRemoved(
            evicted: Boolean,
            key: Int?,
            oldValue: ZjExpressFeedFullVideoAd?,
            newValue: ZjExpressFeedFullVideoAd?
        ) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            // Only evictions, including evictAll in onDestroy, destroy the ad. When put replaces
            // an entry under the same key, the callback gets evicted = false and the old ad is
            // left alone here.
            if (evicted) {
                adMap.remove(key!!)
                oldValue!!.onDestroy()
            }
        }
    }
    /**
     * Rendered ad views by adapter position, filled only in onRenderSuccess. loadAd reuses a view
     * only when both this map and adCache have the position.
     */
    internal val adMap: SparseArray<View> = SparseArray<View>()

    /**
     * Passed to TiktokAdapter so the adapter can request an ad view for a position. The listener
     * receives the rendered view, or null when loading or rendering fails.
     */
    private val adLoader = ADLoader { position, listener ->
        loadAd(position) {
            listener?.onAdLoaded(it)
        }
    }

    // Page index reported by changePageData; playback only runs while it is 2
    private var currentFragment = 3

    /**
     * Main and user view models are shared with the activity, the option view model belongs to
     * this fragment, and the shared view model is application-wide so care events reach other
     * screens.
     */
    private val svMainViewModel: ShortVideoMainViewModel by activityViewModels()
    private val svOptViewModel: SVOptViewModel by viewModels()
    private val svUserViewModel: SVUserViewModel by activityViewModels()
    internal val svSharedViewModel: SVSharedViewModel by applicationViewModels()

    /**
     * Page number sent to careFeedMore. It is reset to 1 on refresh, incremented before each
     * load-more request and decremented on error.
     */
    var currentPage = 1

    /**
     * The same list instance is handed to TiktokAdapter, so every change here must be paired with
     * the matching notify call on the adapter.
     */
    internal val videoList = ArrayList<FeedItem>()

    /**
     * Receives the same appended items as videoList, and failed ad items are removed from both.
     */
    internal val originVideoList = ArrayList<FeedItem>()
    /**
     * When true, a successful load-more scrolls the pager to the first new item. The silent
     * preload in onPageSelected sets it false so the user is not moved; a pull-up sets it back to
     * true.
     */
    var shouldPlayNextOnLoadMoreFinish = true
    /**
     * Time the last refresh stopped loading. A tab reselect within 500 ms of it is ignored.
     */
    private var lastRefreshFinishTime: Long = 0

    /**
     * Sets up the shared player as looping with frame dropping. A long press opens the share
     * dialog for the current page, which needs viewPager to have been assigned by initViewPager.
     */
    private fun initVideoView() {
        videoView = IjkVideoView(requireContext())
        videoView?.setFramedrop()
        videoView?.setLooping(true)
        videoView?.setRenderViewFactory(TikTokRenderViewFactory.create())
        controller = TikTokController(requireContext())
        videoView?.setVideoController(controller)
        videoView?.setOnLongClickListener {
            SVShareDialog.show(activity, videoList[viewPager!!.currentItem])
            false
        }
    }

    private fun initRefresh() {
        binding.refreshLayout.apply {
            // Pull-to-refresh clears the preload flag, asks for a fresh feed and closes the
            // spinner at once with finishRefresh(0). recommendRefreshEvent stays true until the
            // refresh observer sets it to false.
            setOnRefreshListener {
                isPreLoadingMore = false
                svMainViewModel.careFeedRefresh()
                binding.refreshLayout.finishRefresh(0)
                svMainViewModel.recommendRefreshEvent.value = true
            }
            // If a preload is already fetching the next page, no second request is sent. The flag
            // is still set, so the arriving page moves the pager forward.
            setOnLoadMoreListener {
                if (!isPreLoadingMore) {
                    currentPage++
                    svMainViewModel.careFeedMore(currentPage)
                }
                shouldPlayNextOnLoadMoreFinish = true
            }
            setEnableLoadMore(canLoadMore)
        }
    }

    /**
     * Runs on every successful refresh and builds a new adapter over the same videoList. With
     * PRELOAD_PAGE_SIZE 5, four pages beside the current one stay laid out. Unregistering first
     * keeps the page callback from being registered twice.
     */
    internal fun initViewPager() {
        viewPager = binding.viewPager2
        viewPager?.offscreenPageLimit = PRELOAD_PAGE_SIZE - 1
        tiktokAdapter = null
        tiktokAdapter = TiktokAdapter(videoList, adLoader)
        viewPager?.adapter = tiktokAdapter
        viewPager?.overScrollMode = View.OVER_SCROLL_NEVER
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        viewPager?.registerOnPageChangeCallback(pageChangeCallback)
        // Relies on the pager's first child being its internal RecyclerView; the cast throws
        // otherwise.
        viewPagerImpl = viewPager?.getChildAt(0) as RecyclerView
    }

    /**
     * Returns a subList view, not a copy, of the originVideoList items past videoList's length.
     * With 12 and 10 items it returns indices 10 and 11. When videoList is longer, subList throws.
     */
    private fun geneAdData(): List<FeedItem> {
        val adList = ArrayList<FeedItem>()
        val originVideoListSize = originVideoList.size
        return originVideoList.subList(videoList.size, originVideoList.size)
    }

    /**
     * Returns a cached view when both adCache and adMap hold the position. Otherwise it requests
     * an ad sized to the screen in dp. The callback gets the view on render success or null on any
     * failure, and failed items are then removed from the feed.
     */
    private fun loadAd(position: Int, onAdLoaded: (View?) -> Unit) {
        if (adCache[position] != null && adMap[position] != null) {
            onAdLoaded(adMap[position])
            return
        }
        SLog.i("sv draw ad", "start load ad")
        val expressFeedFullVideoSize = ZjSize(
            ScreenUtil.px2dip(ScreenUtil.getScreenWidth()),
            ScreenUtil.px2dip(ScreenUtil.getScreenHeight())
        )
        // The item is captured now and later matched by identity (===), because removals can shift
        // positions before the delayed removal runs. An out-of-range position gives null, which
        // matches no item, so nothing is removed.
        val adItem = videoList.getOrNull(position)
        expressFeedFullVideo = ZjExpressFeedFullVideo(
            requireActivity(),
            "YOUR_DRAW_AD_POS_ID",
            expressFeedFullVideoSize,
            object : ZjExpressFeedFullVideoListener {
                override fun onZjFeedFullVideoLoad(adList: MutableList<ZjExpressFeedFullVideoAd>?) {
                    adList?.let {
                        // Only the first ad of the returned batch is used.
                        val ad = it.firstOrNull()
                        ad?.let {
                            // Shared by the render-failure and playback-error callbacks of this
                            // ad, so its feed item is removed at most once.
                            var isAdRemoved = false
                            it.setCanInterruptVideoPlay(true)
                            it.setExpressInteractionListener(object : ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener {
                                override fun onAdShow(view: View, type: Int) {
                                }

                                override fun onAdClicked(view: View, type: Int) {
                                }

                                override fun onRenderSuccess(
                                    view: View,
                                    width: Float,
                                    height: Float
                                ) {
                                    // The view is handed to the adapter first and then stored, so
                                    // a later loadAd for this position can reuse it.
                                    onAdLoaded(view)
                                    adMap.put(position, view)
                                }

                                override fun onRenderFail(
                                    view: View,
                                    error: ZjAdError
                                ) {
                                    Log.d(
                                        "test",
                                        "ZjExpressFullVideoFeed2.error=${error.errorMsg}"
                                    )
                                    onAdLoaded(null)
                                    // Removal runs 500 ms later on the pager's handler, and the
                                    // index is looked up again at that point. If curPos is 5 and
                                    // the ad sits at 3, curPos becomes 4 and still names the same
                                    // page.
                                    binding.viewPager2.handler.postDelayed(
                                        {
                                            synchronized(isAdRemoved) {
                                                val index = videoList.indexOfFirst { it === adItem }
                                                if (!isAdRemoved && index >= 0) {
                                                    val item: FeedItem = videoList[index]
                                                    tiktokAdapter?.notifyItemRemoved(index)
                                                    videoList.removeAt(index)
                                                    originVideoList.remove(item)
                                                    currentFailureADCount++
                                                    if (index < curPos) {
                                                        curPos--
                                                    }
                                                    isAdRemoved = true
                                                }
                                            }
                                        },
                                        500
                                    )
                                }

                            })
                            it.onZjVideoPlayListener(object : ZjExpressFeedFullVideoAd.FeedVideoPlayListener {
                                    override fun onVideoStart() {
                                    }

                                    override fun onVideoPause() {
                                    }

                                    override fun onVideoResume() {
                                    }

                                    override fun onVideoCompleted() {
                                    }

                                    override fun onVideoError(error: ZjAdError?) {
                                        // A playback error in the ad removes its item the same way
                                        // as a render failure, guarded by the same flag.
                                        binding.viewPager2.handler.postDelayed(
                                            {
                                                synchronized(isAdRemoved) {
                                                    val index = videoList.indexOfFirst { it === adItem }
                                                    if (!isAdRemoved && index >= 0) {
                                                        val item: FeedItem = videoList[index]
                                                        tiktokAdapter?.notifyItemRemoved(index)
                                                        videoList.removeAt(index)
                                                        originVideoList.remove(item)
                                                        currentFailureADCount++
                                                        if (index < curPos) {
                                                            curPos--
                                                        }
                                                        isAdRemoved = true
                                                    }
                                                }
                                            },
                                            500
                                        )
                                    }

                                })
                            // The ad is cached as soon as rendering starts. Reuse still waits for
                            // adMap, which only onRenderSuccess fills.
                            it.render()
                            adCache.put(position, it)
                        }
                    }
                }

                override fun onZjAdError(error: ZjAdError?) {
                    Log.d("SV", "onZjFeedFullVideoLoad.error=${error?.errorMsg}")
                    onAdLoaded(null)
                    // The request itself failed, so there is no ad object or shared flag. The item
                    // is removed by identity after 500 ms, with the same curPos adjustment.
                    binding.viewPager2.handler.postDelayed(
                        {
                            val index = videoList.indexOfFirst { it === adItem }
                            if (index >= 0) {
                                val item: FeedItem = videoList[index]
                                tiktokAdapter?.notifyItemRemoved(index)
                                videoList.removeAt(index)
                                originVideoList.remove(item)
                                currentFailureADCount++
                                if (index < curPos) {
                                    curPos--
                                }
                            }
                        },
                        500
                    )
                }

            })
        expressFeedFullVideo?.loadAd()
    }


    /**
     * Looks among the attached children for the holder bound to the position; if that page is not
     * attached yet, nothing happens. The player is released, detached and inserted at index 0 of
     * the holder's container. Ad items get a null URL and no listeners. Video items get a URL, a
     * play count, a view-history record and per-item listeners bound to the captured feedItem.
     */
    internal fun startPlay(position: Int) {
        val childCount: Int = viewPagerImpl!!.childCount
        for (i in 0 until childCount) {
            val itemView: View = viewPagerImpl!!.getChildAt(i)
            val holder = itemView.tag as TiktokAdapter.ViewHolder
            if (holder.bindingAdapterPosition == position) {
                videoView?.release()
                VideoUtils.removeViewFormParent(videoView)
                val feedItem: FeedItem = videoList[position]
                if (feedItem.isAd) {
                    videoView?.setUrl(null)
                    controller?.addControlComponent(holder.tikTokView, true)
                    holder.playerContainer.addView(videoView, 0)
                    curPos = position
                    // The player only starts while the page index is 2. Otherwise it stays
                    // attached but idle until changePageData starts it.
                    if (currentFragment == 2) {
                        videoView?.start()
                    }
                    return
                } else {
                    // The playback URL is resolved through PreloadManager rather than taken
                    // straight from the item.
                    val mediaUrl = preloadManager!!.getPlayUrl(feedItem.videoPlayUrl)
                    L.d("startPlay: " + "position: " + position + "  " + "url: " + mediaUrl)
                    videoView?.setUrl(mediaUrl)
                    controller?.addControlComponent(holder.tikTokView, true)
                    holder.playerContainer.addView(videoView, 0)
                    // The empty observer only makes the request run; its result is ignored.
                    svOptViewModel.addPlayNum(feedItem.videoId).observe(this) {}
                    // The history insert runs on a worker thread. feedItem.userId!! throws there
                    // if the id is null.
                    ThreadManager.getInstance().runOnWorkThread {
                        svUserViewModel.shortVideoDao.insertViewHistory(
                            SVViewHistory(
                                feedItem.userId!!,
                                feedItem.videoId
                            )
                        )
                        svUserViewModel.setLastViewSVUser(feedItem.userId!!)
                    }
                    curPos = position
                    if (currentFragment == 2) {
                        videoView?.start()
                    }
                    holder.tikTokView.setOnLongClickListener {
                        SVShareDialog.show(activity, videoList[viewPager!!.currentItem])
                        false
                    }
                    holder.controllerView.setListener(object : OnVideoControllerListener {

                        override fun onHeadClick() {
                            if (!feedItem.isLive) {
                                UserProfileActivity.start(
                                    activity,
                                    feedItem.userId,
                                    1,
                                    true
                                )
                            }
                        }

                        override fun onAddCareClick() {
                            // On success a toast is shown and the user id is posted on
                            // careAddEvent, which the addCareObserver of every listening screen
                            // receives.
                            svOptViewModel.addFocus(feedItem.userId!!).observe(this@SVCareFeedFragment) {
                                it.doSuccessDataCanNull {
                                    ToastUtils.showToast("关注成功")
                                    svSharedViewModel.careAddEvent.value = feedItem.userId
                                }
                            }
                        }

                        // Calls cancel or like based on the current isLike flag. The local flag
                        // and count change only on success, and then the controller is redrawn.
                        override fun onLikeClick() {
                            if (feedItem.isLike) {
                                svOptViewModel.shortVideoLikeCancel(feedItem.videoId).observe(this@SVCareFeedFragment) {
                                    it.doSuccessDataCanNull {
                                        feedItem.isLike = false
                                        feedItem.likeNum = feedItem.likeNum - 1
                                        holder.controllerView.setFeedItem(feedItem, null)
                                    }
                                }
                            } else {
                                svOptViewModel.shortVideoLike(feedItem.videoId).observe(this@SVCareFeedFragment) {
                                    it.doSuccessDataCanNull {
                                        feedItem.isLike = true
                                        feedItem.likeNum = feedItem.likeNum + 1
                                        holder.controllerView.setFeedItem(feedItem, null)
                                    }
                                }
                            }
                        }

                        override fun onCommentClick() {
                            // The comment screen returns the new comment count, which is written
                            // to the item and redrawn.
                            SVCommentFragment.show(activity, feedItem, true) {
                                feedItem.commentNum = it
                                holder.controllerView.setFeedItem(feedItem, null)
                            }
                        }

                        override fun onRewardClick() {
                            openRewardDialog(feedItem, holder)
                        }

                        override fun onShareClick() {
                            SVShareDialog.show(activity, feedItem)
                        }

                    })
                    // The heart animation plays on every double tap, but a like is sent only if
                    // the item is not yet liked and no like is pending. waitingLikeResult clears
                    // on success or failure once loading ends.
                    holder.tikTokView.setOnDoubleClickListener { x, y ->
                        holder.controllerView.showLikeAnim(x, y)
                        if (!waitingLikeResult && !feedItem.isLike) {
                            waitingLikeResult = true
                            svOptViewModel.shortVideoLike(feedItem.videoId).observe(this) { response ->
                                response.doSuccessDataCanNull {
                                    feedItem.isLike = true
                                    feedItem.likeNum = feedItem.likeNum + 1
                                    holder.controllerView.setFeedItem(feedItem, null)
                                }
                                if (!response.isLoading) {
                                    waitingLikeResult = false
                                }
                            }
                        }
                    }
                    // Moves to the next page only if this page is still current and a next one
                    // exists. With 8 items and curPos 7, 8 is not below 8, so it stays.
                    holder.tikTokView.setOnErrorCountDownListener {
                        if (curPos == position && curPos + 1 < videoList.size) {
                            viewPager?.currentItem = curPos + 1
                        }
                    }
                    return
                }
            }
        }
    }

    /**
     * Records an analytics event, then opens the gift dialog. A chosen gift asks for the pay
     * password and sends the gift; on success the gift animation plays and the item's gift counts
     * are copied from the server result.
     */
    private fun openRewardDialog(feedItem: FeedItem, viewHolder: TiktokAdapter.ViewHolder) {
        MobclickAgent.onEventObject(
            context,
            "dynamicSmallVideoClick",
            UmengEventUtils.getUserIDTimeExtra()
        )
        GiftCommonDialogFragment.show(
            requireActivity(),
            feedItem.portraitUri,
            feedItem.nickName,
            feedItem.userId!!,
            object : GiftCommonDialogFragment.SendGiftListener {
                override fun onGiftSendClick(item: DynamicGiftItem) {
                    PayUtils.openPayPassDialog(requireActivity()) { password ->
                        svOptViewModel.sendGift(feedItem.videoId, item.giftId, password)
                            .observe(this@SVCareFeedFragment) {
                                // Every emitted state, loading included, goes to showLoading, so
                                // the overlay follows the request.
                                showLoading(it, "打赏中")
                                it.doSuccess { giftResult ->
                                    viewHolder.controllerView.playGiftAnimate(item)
                                    feedItem.run {
                                        giftNum = giftResult.giftNum
                                        gift3008Num = giftResult.gift3008Num
                                    }
                                    viewHolder.controllerView.setFeedItem(feedItem, null)
                                }
                            }
                    }
                }
            })
    }

    /**
     * Tracks scroll direction for PreloadManager and starts playback on page selection. Preloading
     * pauses while the pager moves and resumes when it settles.
     */
    private val pageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            private var mCurItem = 0
            private var isReverseScroll = false
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // The page a drag starts from is the reference point for the direction test in
                    // onPageScrolled.
                    mCurItem = viewPager!!.currentItem
                }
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
                if (position == mCurItem) {
                    return
                }
                // Dragging from page 4 toward 3 reports position 3, which is below 4, so the
                // scroll is marked as reverse.
                isReverseScroll = position < mCurItem
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == curPos) {
                    return
                }
                // Counts the pages after the selected one and preloads when exactly
                // PRELOAD_PAGE_SIZE remain. With 20 items and position 14, 20-1-14=5 triggers it:
                // play counts are sent for 15..19, and 300 ms later the next page is requested
                // without moving the pager.
                if (canLoadMore) {
                    if (!isPreLoadingMore) {
                        val sub = videoList.size - 1 - position
                        if (sub == PRELOAD_PAGE_SIZE) {
                            addPlayNum(position + 1, videoList.size - 1)
                            viewPager?.postDelayed({
                                currentPage++
                                svMainViewModel.careFeedMore(currentPage)
                                isPreLoadingMore = true
                                shouldPlayNextOnLoadMoreFinish = false
                            }, 300L)
                        }
                    }
                }
                // Posted so the holder is attached by the time startPlay searches for it.
                viewPagerImpl?.post { startPlay(position) }
            }
        }

    /**
     * Appends to both lists and notifies the range starting at the old size. With 10 items and 5
     * new ones, the notified range is positions 10 to 14.
     */
    fun addData(newData: List<FeedItem>) {
        originVideoList.addAll(newData)
        val position = videoList.size
        videoList.addAll(newData)
        tiktokAdapter?.notifyItemRangeInserted(position, newData.size)
    }

    /**
     * Marks non-ad items as followed when their userId occurs inside the posted string, a
     * substring test. Controllers are redrawn only if at least one item changed.
     */
    private val addCareObserver = Observer<String> { careUserId ->
        var needRefresh = false
        videoList.forEach {
            if (!it.isAd) {
                if (careUserId.contains(it.userId)) {
                    needRefresh = true
                    it.isFocus = true
                }
            }
        }
        if (needRefresh) {
            updateController()
        }
    }

    /**
     * The mirror of addCareObserver for unfollow events. It clears isFocus with the same substring
     * match.
     */
    private val removeCareObserver = Observer<String> { careUserId ->
        var needRefresh = false
        videoList.forEach {
            if (!it.isAd) {
                if (careUserId.contains(it.userId)) {
                    needRefresh = true
                    it.isFocus = false
                }
            }
        }
        if (needRefresh) {
            updateController()
        }
    }

    /**
     * Redraws the controller of each attached holder from the list item at that holder's position.
     */
    private fun updateController() {
        val childCount: Int = viewPagerImpl!!.childCount
        for (i in 0 until childCount) {
            val itemView: View = viewPagerImpl!!.getChildAt(i)
            val holder = itemView.tag as TiktokAdapter.ViewHolder
            val item: FeedItem = videoList[holder.position]
            holder.controllerView.setFeedItem(item, null)
        }
    }

    /**
     * Sends a play count for each non-ad item in the inclusive range. A range whose start is not
     * below its end sends nothing, so (19, 19) sends no requests.
     */
    private fun addPlayNum(startIndex: Int, endIndex: Int) {
        if (startIndex >= endIndex) {
            return
        }
        for (i in startIndex..endIndex) {
            if (!videoList[i].isAd) {
                svOptViewModel.addPlayNum(videoList[i].videoId).observe(this) {

                }
            }
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        initVideoView()
        preloadManager = PreloadManager.getInstance(requireContext())
    }

    /**
     * Wires the refresh, load-more, page and tab observers, then the pull listeners and the
     * forever care observers, and finally requests the first page.
     */
    override fun initViewModel() {
        super.initViewModel()
        svMainViewModel.careFeedRefreshResult.observe(this) { resource ->
            if (resource.status == Status.LOADING) {
                canLoadMore = false
            }
            if (!resource.isLoading) {
                // Empty or null data closes the spinner as a failure even if the request
                // succeeded.
                if (resource.data.isNullOrEmpty()) {
                    binding.refreshLayout.finishRefresh(false)
                    svMainViewModel.recommendRefreshEvent.value = false
                } else {
                    binding.refreshLayout.finishRefresh(resource.isSuccess)
                    svMainViewModel.recommendRefreshEvent.value = false
                }
                lastRefreshFinishTime = System.currentTimeMillis()
            }
            // On success the whole feed is rebuilt: paging and failure counters are reset, a new
            // adapter is made, and playback starts at page 0 after layout.
            resource.doSuccess {
                canLoadMore = true
                videoList.clear()
                originVideoList.clear()
                currentPage = 1
                currentFailureADCount = 0
                initViewPager()
                addData(it)
                if (videoList.isNotEmpty()) {
                    viewPagerImpl?.post { startPlay(0) }
                }
            }
            // An empty success shows the empty view, clears the list, releases the player and
            // disables load-more. Any other state hides the empty view.
            if (resource.status == Status.SUCCESS) {
                if (resource.data.isNullOrEmpty()) {
                    canLoadMore = false
                    binding.llEmptyView.visibility = View.VISIBLE
                    videoList.clear()
                    videoView?.release()
                    tiktokAdapter?.notifyDataSetChanged()
                } else {
                    binding.llEmptyView.visibility = View.GONE
                }
            } else {
                binding.llEmptyView.visibility = View.GONE
            }
            binding.refreshLayout.setEnableLoadMore(canLoadMore)
        }
        svMainViewModel.careFeedMoreResult.observe(this) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                }
                // A failed load-more clears isPreLoadingMore and steps currentPage back so the
                // next trigger requests the same page again.
                Status.ERROR -> {
                    isPreLoadingMore = false
                    currentPage--
                    binding.refreshLayout.finishLoadMore(resource.status == Status.SUCCESS)
                }
                else -> {
                    binding.refreshLayout.finishLoadMore(resource.status == Status.SUCCESS)
                }
            }
            // An empty successful page switches the footer to its no-more-data state.
            if (resource.status == Status.SUCCESS && (resource.data == null || resource.data?.isEmpty() == true)) {
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
            resource.doSuccess {
                val size = videoList.size
                addData(it)
                // The old size is the first new index. With 10 items and 5 added, the pager moves
                // to 10 after 500 ms, but only for a pull-up and not for a silent preload.
                if (shouldPlayNextOnLoadMoreFinish && it.isNotEmpty()) {
                    binding.viewPager2.postDelayed({ binding.viewPager2.currentItem = size }, 500L)
                }
                isPreLoadingMore = false
                shouldPlayNextOnLoadMoreFinish = true
                binding.refreshLayout.finishLoadMore(resource.status == Status.SUCCESS)
            }
        }
        // On page 2 the player starts, a released player is rebuilt through startPlay for a non-ad
        // item, and the last viewed user is updated. On any other page the player pauses and is
        // released when its state reads 1.
        svMainViewModel.changePageData.observe(this) {
            currentFragment = it
            if (it == 2) {
                if (videoList.isNotEmpty()) {
                    videoView?.start()
                    if (isVideoRelease) {
                        if (videoView!!.currentPlayState == 0 && videoList.size > curPos) {
                            if (!videoList[curPos].isAd) {
                                startPlay(curPos)
                            }
                            isVideoRelease = false
                        }
                    }
                    if (curPos < videoList.size) {
                        if (!videoList[curPos].isAd) {
                            svUserViewModel.setLastViewSVUser(videoList[curPos].userId!!)
                        }
                    }
                }
            } else {
                videoView?.pause()
                if (videoView!!.currentPlayState == 1) {
                    videoView!!.release()
                    isVideoRelease = true
                }
            }
        }
        // Reselecting tab 2 refreshes like a pull does. It is ignored within 500 ms of the last
        // refresh finishing, and a toast is shown if a refresh is already running.
        svMainViewModel.tabReselectEvent.observe(this) {
            if (it == 2) {
                if (System.currentTimeMillis() < lastRefreshFinishTime + 500) {
                    return@observe
                }
                if (binding.refreshLayout.isRefreshing) {
                    ToastUtils.showToast("正在刷新")
                } else {
                    isPreLoadingMore = false
                    svMainViewModel.careFeedRefresh()
                    binding.refreshLayout.finishRefresh(0)
                    svMainViewModel.recommendRefreshEvent.value = true
                }
            }
        }
        initRefresh()
        // These observers are not tied to a lifecycle, so onDestroy must remove them or they would
        // keep this fragment reachable.
        svSharedViewModel.careAddEvent.observeForever(addCareObserver)
        svSharedViewModel.careRemoveEvent.observeForever(removeCareObserver)
        svMainViewModel.careFeedRefresh()
    }

    /**
     * evictAll runs entryRemoved with evicted = true for each cached ad, destroying it and
     * clearing adMap before the player and preload tasks are released.
     */
    override fun onDestroy() {
        adCache.evictAll()
        super.onDestroy()
        videoView?.release()
        preloadManager?.removeAllPreloadTask()
        svSharedViewModel.careAddEvent.removeObserver(addCareObserver)
        svSharedViewModel.careRemoveEvent.removeObserver(removeCareObserver)
    }

    /**
     * Pauses the player and releases it when its state reads 1, marking it for rebuild in
     * onResume.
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
     * Acts only while the page index is 2. It resumes the player, rebuilds a released one after
     * layout for a non-ad item, and resumes each cached ad. Iterating over a snapshot copy keeps
     * the loop independent of cache changes.
     */
    override fun onResume() {
        super.onResume()
        if (currentFragment == 2) {
            videoView?.resume()
            if (isVideoRelease) {
                if (videoView!!.currentPlayState == 0 && videoList.size > curPos) {
                    if (!videoList[curPos].isAd) {
                        viewPagerImpl?.post { startPlay(curPos) }
                    }
                    isVideoRelease = false
                }
            }
            adCache.snapshot().forEach {
                it.value.onResume()
            }
        }
    }

    companion object {
        /**
         * Used as the offscreen page count plus one and as the number of remaining pages that
         * triggers a preload.
         */
        private const val PRELOAD_PAGE_SIZE = 5
        /**
         * Maximum number of ads kept in adCache before the least recently used one is destroyed.
         */
        private const val AD_VIEW_SIZE = 10
        private const val AD_START_POSITION = -1
        private const val AD_INTERVAL = 0
    }

}
