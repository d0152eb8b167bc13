/*
 * Watches playback of a full-screen express feed ad. On a video error, after 500 ms, it removes
 * the feed item that held the ad, unless isAdRemoved is set. It removes the item from both lists,
 * tells the adapter, counts the failure and moves curPos back when the item sat before it; the
 * other callbacks do nothing.
 */
package com.calridex.weihelite.shortvideo.feature.homepage

import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.zj.ad.ad.ZjAdError
import com.zj.ad.ad.express.ZjExpressFeedFullVideoAd
import kotlin.jvm.internal.Ref

class ZjFeedVideoPlayListener( private val fragment: ShortVideoRecommendFeedFragment,  private val isAdRemoved: Ref.BooleanRef, private val position: Int) : ZjExpressFeedFullVideoAd.FeedVideoPlayListener {

    /**
     * Captured when the listener is built, not when the error fires, so later inserts or removals
     * that shift indexes do not change which item is removed.
     */
    private val adItem: FeedItem? = fragment.videoList.getOrNull(position)


    override fun onVideoStart() {

    }

    override fun onVideoPause() {

    }

    override fun onVideoResume() {

    }

    override fun onVideoCompleted() {

    }

    override fun onVideoError(error: ZjAdError?) {
        fragment.binding.viewPager2.handler.postDelayed({
            synchronized(isAdRemoved.element) {
                if (isAdRemoved.element) {
                    return@postDelayed
                }
                // === matches this exact object, not an equal one, so a look-alike item elsewhere
                // in the list is left in place.
                val currentPosition = fragment.videoList.indexOfFirst { it === adItem }
                if (adItem == null || currentPosition < 0) {
                    return@postDelayed
                }
                val itemToDelete: FeedItem = fragment.videoList[currentPosition]
                fragment.tiktokAdapter?.notifyItemRemoved(currentPosition)
                fragment.videoList.remove(itemToDelete)
                fragment.originVideoList.remove(itemToDelete)
                fragment.currentFailureADCount++
                if (currentPosition < fragment.curPos) {
                    fragment.curPos = fragment.curPos - 1
                }
                isAdRemoved.element = true
            }
        }, 500)
    }

}
