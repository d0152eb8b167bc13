/*
 * Applies a freshly fetched moment to the detail screen. When a moment is already held, it copies
 * only the like, comment, bounty and gift counts and the like flag into it. The rest of the held
 * object stays as first loaded. On the first load, the fetched object becomes the held moment and
 * the whole page is built from it.
 */
package com.calridex.weihelite.microkernel.ui.dynamic

import android.view.View
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData

/**
 * 刷新动态数据成功的回调。
 */
internal class DynamicDataHandler(
    private val activity: DynamicDetailActivity
) : Function1<DynamicData, Unit> {

    override fun invoke(dynamicData: DynamicData) {
        //服务器数据
        activity.binding.flDynamicDeleted.setVisibility(View.GONE)
        val currentDynamicData = activity.dynamicData
        if (currentDynamicData != null) {
            //更新一些(喜欢、评论跟塔赏)数量数据即可
            currentDynamicData?.let {
                it.likesCount = dynamicData.likesCount
            }
            currentDynamicData?.let {
                it.comNum = dynamicData.comNum
            }
            currentDynamicData?.let {
                it.bountyNum = dynamicData.bountyNum
            }
            currentDynamicData?.let {
                it.giftNum = dynamicData.giftNum
            }
            currentDynamicData?.let {
                it.gift3008Num = dynamicData.gift3008Num
            }
            currentDynamicData?.let {
                it.isLike = dynamicData.isLike
            }
            activity.setupButtonView(dynamicData)
        } else {
            activity.dynamicData = dynamicData
            // isSelfSend is true only when the author id equals the current IM user id, and the
            // more menu allows deletion only then.
            activity.isSelfSend = IMManager.getInstance().currentId
                .equals(activity.dynamicData!!.fromUser.userId)
            activity.setupPrivacyIcon(dynamicData)
            activity.setupData(dynamicData)
            //同步更新评论Fragment数据
            val commentFragment =
                activity.fragmentMap.get(activity.dynamicDetailTabList[0]) as DynamicCommentFragment
            commentFragment.setupDynamicData(dynamicData)
        }
    }
}
