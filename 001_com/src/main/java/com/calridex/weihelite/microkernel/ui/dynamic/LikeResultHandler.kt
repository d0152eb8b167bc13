/*
 * Success callback for a like: it marks the given moment liked and takes the server's like count.
 * It then redraws the like view, reloads the liker list and sets the activity result.
 */
package com.calridex.weihelite.microkernel.ui.dynamic

import com.calridex.weihelite.microkernel.model.api.dynamic.LikeResult
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData

/**
 * 点赞成功的回调。
 */
internal class LikeResultHandler(
    private val data: DynamicData,
    private val activity: DynamicDetailActivity
) : Function1<LikeResult, Unit> {

    override fun invoke(likeResult: LikeResult) {
        data.isLike = true
        data.likesCount = likeResult.likesCount
        activity.setupLikeView(data)
        activity.refreshLikeUserList()
        activity.setResultData()
    }
}
