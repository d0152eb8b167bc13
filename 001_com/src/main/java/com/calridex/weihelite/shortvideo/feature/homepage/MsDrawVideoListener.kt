/*
 * Reacts to draw-ad video failures in the recommend feed. Both error callbacks hand null to the
 * loaded-view callback and drop the position from adMap. After 500 ms they remove the feed item
 * that held the ad from videoList and originVideoList, tell the adapter, count the failure and
 * move curPos back if the item sat before it. The shared isAdRemoved flag stops any later removal
 * once one has happened. The other playback callbacks do nothing.
 */
package com.calridex.weihelite.shortvideo.feature.homepage

import android.view.View
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.calridex.weihelite.utils.log.SLog
import com.meishu.sdk.core.ad.draw.DrawAd
import kotlin.jvm.internal.Ref

/**
 * isAdRemoved is a shared mutable ref, so every listener given the same ref sees the one removal
 * and skips its own.
 */
class MsDrawVideoListener(
    private val onAdLoaded: (View?) -> Unit,
       private val fragment: ShortVideoRecommendFeedFragment,
       private val position: Int,
         private val isAdRemoved: Ref.BooleanRef
    ) : DrawAd.IDrawVideoListener {

    override fun onVideoLoad() {
    }

    override fun onVideoError(errorCode: Int, extra: Int) {
        SLog.d("test", "onVideoError " + errorCode)
        onAdLoaded.invoke(null)
        fragment.adMap.remove(position)
        // getOrNull yields null when position is past the end, and the delayed block then returns
        // without changing anything.
        val itemToDelete: FeedItem? = fragment.videoList.getOrNull(position)
        fragment.binding.viewPager2.handler.postDelayed(
            Runnable {
                synchronized(isAdRemoved.element) {
                    if (isAdRemoved.element) {
                        return@Runnable
                    }
                    // The item is read by index when the error fires. It is then found and removed
                    // by value so videoList and originVideoList stay in step.
                    if (itemToDelete == null) {
                        return@Runnable
                    }
                    val index = fragment.videoList.indexOf(itemToDelete)
                    if (index < 0) {
                        return@Runnable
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

    override fun playRenderingStart() {
    }

    override fun playPause() {
    }

    override fun playResume() {
    }

    override fun playCompletion() {
    }

    override fun pauseBtnClick() {
    }

    /**
     * Does the same cleanup as onVideoError; sharing isAdRemoved means at most one of the two
     * removes the item.
     */
    override fun playError() {
        SLog.d("test", "playError")
        onAdLoaded.invoke(null)
        fragment.adMap.remove(position)
        val itemToDelete: FeedItem? = fragment.videoList.getOrNull(position)
        fragment.binding.viewPager2.handler.postDelayed({
            synchronized(isAdRemoved.element) {
                if (isAdRemoved.element) {
                    return@postDelayed
                }
                if (itemToDelete == null) {
                    return@postDelayed
                }
                val index = fragment.videoList.indexOf(itemToDelete)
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

    override fun onProgressUpdate(position: Long, duration: Long) {

    }

    override fun onClickRetry() {
     
    }

}
