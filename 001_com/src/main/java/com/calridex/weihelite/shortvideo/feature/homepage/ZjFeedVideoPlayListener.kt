package com.calridex.weihelite.shortvideo.feature.homepage

import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.zj.ad.ad.ZjAdError
import com.zj.ad.ad.express.ZjExpressFeedFullVideoAd
import kotlin.jvm.internal.Ref

/**
 * Only playback errors act. Start, pause, resume and completion are ignored.
 */
class ZjFeedVideoPlayListener( private val fragment: ShortVideoRecommendFeedFragment,  private val isAdRemoved: Ref.BooleanRef, private val position: Int) : ZjExpressFeedFullVideoAd.FeedVideoPlayListener {


    override fun onVideoStart() {

    }

    override fun onVideoPause() {

    }

    override fun onVideoResume() {

    }

    override fun onVideoCompleted() {

    }

    /**
     * A playback error removes the ad item 500 ms later, at most once per isAdRemoved. No null
     * view is reported here.
     */
    override fun onVideoError(error: ZjAdError?) {
        fragment.binding.viewPager2.handler.postDelayed({
            synchronized(isAdRemoved.element) {
                if (isAdRemoved.element) {
                    return@postDelayed
                }
                val itemToDelete: FeedItem = fragment.videoList[position]
                fragment.tiktokAdapter?.notifyItemRemoved(position)
                fragment.videoList.remove(itemToDelete)
                fragment.originVideoList.remove(itemToDelete)
                fragment.currentFailureADCount++
                if (position < fragment.curPos) {
                    fragment.curPos = fragment.curPos - 1
                }
                isAdRemoved.element = true
            }
        }, 500)
    }

}
