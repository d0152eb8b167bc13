/*
 * Success callback for loading who liked the moment: it replaces the activity's liker list with
 * the response.
 */
package com.calridex.weihelite.microkernel.ui.dynamic

import com.calridex.weihelite.microkernel.model.api.trends.DynamicLikeUser

/**
 * 获取喜欢用户列表成功的回调。
 */
internal class LikeUsersHandler(
    private val activity: DynamicDetailActivity
) : Function1<List<DynamicLikeUser>?, Unit> {

    override fun invoke(dynamicLikeUsers: List<DynamicLikeUser>?) {
        // The list is cleared first, so a null or empty response leaves it empty; the like page is
        // shown in both cases.
        activity.allLikeUserList.clear()
        if (dynamicLikeUsers != null && !dynamicLikeUsers.isEmpty()) {
            activity.allLikeUserList.addAll(dynamicLikeUsers)
            activity.doShowLikePage()
        } else {
            activity.doShowLikePage()
        }
    }
}
