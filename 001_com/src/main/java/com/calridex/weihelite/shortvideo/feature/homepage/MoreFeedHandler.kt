/*
 * Appends a later page of feed items, may jump the pager to the first new one, then clears
 * preloading and ends the load-more spinner, reporting success from the resource status.
 */
package com.calridex.weihelite.shortvideo.feature.homepage

import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem

class MoreFeedHandler(
    private val fragment: ShortVideoRecommendFeedFragment,
    private val resource: Resource<List<FeedItem>>) : (List<FeedItem>) -> Unit {
    override fun invoke(it: List<FeedItem>) {
        // The old size is the first new item's index: with 10 items already, the jump goes to
        // index 10.
        val lastSize =  fragment.videoList.size

       fragment.addData(it)
        if ( fragment.shouldPlayNextOnLoadMoreFinish) {
            if (it.isNotEmpty()) {
                fragment.binding.viewPager2.postDelayed({
                    fragment.binding.viewPager2.setCurrentItem(lastSize)
                }, 500)
            }
        }
        fragment.isPreLoadingMore = false
        fragment.shouldPlayNextOnLoadMoreFinish = true
        fragment.binding.refreshLayout.finishLoadMore(resource.status == Status.SUCCESS)
    }
}
