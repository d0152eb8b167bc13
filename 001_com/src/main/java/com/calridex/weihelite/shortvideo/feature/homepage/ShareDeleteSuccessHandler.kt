/*
 * Completes a delete started from the share dialog, with the same steps as
 * DeleteVideoSuccessHandler: a toast, an adapter removal notice, removal from videoList and
 * originVideoList, and a posted playback restart.
 */
package com.calridex.weihelite.shortvideo.feature.homepage

import com.calridex.weihelite.shortvideo.feature.homepage.adapter.TiktokAdapter
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.calridex.weihelite.utils.ToastUtils

internal class ShareDeleteSuccessHandler(
    private val owner: ShortVideoRecommendFeedFragment,
    private val viewHolder: TiktokAdapter.ViewHolder,
    private val feedItem: FeedItem
) : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        ToastUtils.showToast("删除视频成功")
        owner.tiktokAdapter?.notifyItemRemoved(viewHolder.layoutPosition)
        owner.videoList.remove(feedItem)
        owner.originVideoList.remove(feedItem)
        // Resume playback on whatever page is current after the removal
        owner.viewPagerImpl?.post {
            // A null viewPager ends the block without playing, and deleting the only video leaves
            // size 0, so nothing plays.
            val item =
                owner.viewPager?.currentItem ?: return@post
            if (owner.videoList.size > item) {
                owner.startPlay(item)
            }
        }
    }
}
