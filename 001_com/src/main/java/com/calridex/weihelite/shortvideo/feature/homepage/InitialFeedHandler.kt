/*
 * Handles a fresh first page of feed items: it resets paging, both lists and the failed-ad count,
 * rebuilds the pager and adds the items, then shows the empty state or starts playing item 0.
 */
package com.calridex.weihelite.shortvideo.feature.homepage

import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem

class InitialFeedHandler(private val fragment: ShortVideoRecommendFeedFragment) : (List<FeedItem>) -> Unit {
    override fun invoke(it: List<FeedItem>) {
        fragment.canLoadMore = true
        // reset all the data
        fragment.videoList.clear()
        fragment.originVideoList.clear()
        fragment.currentFailureADCount = 0
        fragment.initViewPager()

       fragment.addData(it)

        if (  fragment.videoList.isEmpty()) {
            fragment.showEmpty()
        }

        if (fragment.videoList.isNotEmpty()) {
            // Posted so startPlay(0) runs after the current main-thread pass; a null pager means
            // nothing plays.
            fragment.viewPagerImpl?.post {
                fragment.startPlay(0)
            }
        }
    }
}
