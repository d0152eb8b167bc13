/*
 * Handles render results for a full-screen express feed ad placed at one feed position. On success
 * the rendered view goes to the caller and into adMap. On failure the caller gets null, and after
 * 500 ms the item that held the ad is removed from both lists unless isAdRemoved is already set;
 * the adapter is told, the failure is counted and curPos is moved back when needed.
 */
package com.calridex.weihelite.shortvideo.feature.homepage

import android.view.View
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.calridex.weihelite.utils.log.SLog
import com.zj.ad.ad.ZjAdError
import com.zj.ad.ad.express.ZjExpressFeedFullVideoAd
import kotlin.jvm.internal.Ref

class ZjFeedFullVideoListener(
    private val onAdLoaded: (View?) -> Unit,
    private val fragment: ShortVideoRecommendFeedFragment,
    private val position: Int,
    private val isAdRemoved: Ref.BooleanRef) : ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener {

    override fun onRenderSuccess(view: View, width: Float, height: Float) {
        onAdLoaded.invoke(view)
        // adMap is keyed by feed position, so a later render at the same position replaces the
        // cached view.
        fragment.adMap.put(position, view)
    }

    override fun onRenderFail(view: View, error: ZjAdError) {
        SLog.d("test", "ZjExpressFullVideoFeed2.error=" + error.errorMsg)
        onAdLoaded.invoke(null)
        // Read by index when the failure fires; the delayed block looks it up again because
        // removals in the 500 ms can shift indexes.
        val itemToDelete: FeedItem? = fragment.videoList.getOrNull(position)
        fragment.binding.viewPager2.handler.postDelayed({
            synchronized(isAdRemoved.element) {
                if (isAdRemoved.element) {
                    return@postDelayed
                }
                // Current index lookup first, then removal by value from both lists.
                val index = if (itemToDelete == null) -1 else fragment.videoList.indexOf(itemToDelete)
                if (index < 0) {
                    return@postDelayed
                }
                fragment.tiktokAdapter?.notifyItemRemoved(index)
                fragment.videoList.remove(itemToDelete)
                fragment.originVideoList.remove(itemToDelete)
                fragment.currentFailureADCount++
                if (index < fragment.curPos) {
                    fragment.curPos = fragment.curPos - 1
                }
                isAdRemoved.element = true
            }
        }, 500)
    }

    /**
     * Click and show events are ignored.
     */
    override fun onAdClicked(adView: View, type : Int) {}

    override fun onAdShow(adView: View, type : Int) {}


}
