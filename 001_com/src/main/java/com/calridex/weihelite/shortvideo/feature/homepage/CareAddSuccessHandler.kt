/*
 * Handles a successful follow request: shows a success toast, then publishes the followed item's
 * userId through the shared view model's careAddEvent.
 */
package com.calridex.weihelite.shortvideo.feature.homepage

import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.calridex.weihelite.utils.ToastUtils

internal class CareAddSuccessHandler(private val owner: ShortVideoRecommendFeedFragment, private val feedItem: FeedItem) :
    (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        ToastUtils.showToast("关注成功")
        owner.svSharedViewModel.careAddEvent.value = feedItem.userId
    }
}
