/*
 * Success callback for an unlike: it sets the given moment's like flag false and takes the
 * server's count. It then redraws the like view, reloads the liker list and sets the activity
 * result.
 */
package com.calridex.weihelite.microkernel.ui.dynamic

import com.calridex.weihelite.microkernel.model.api.dynamic.LikeResult
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData

/**
 * 取消喜欢成功的回调。
 */
internal class UnlikeResultHandler(
    private val data: DynamicData,
    private val activity: DynamicDetailActivity
) : Function1<LikeResult, Unit> {

    override fun invoke(likeResult: LikeResult) {
        data.isLike = false
        data.likesCount = likeResult.likesCount
        activity.setupLikeView(data)
        activity.refreshLikeUserList()
        activity.setResultData()
    }
}
