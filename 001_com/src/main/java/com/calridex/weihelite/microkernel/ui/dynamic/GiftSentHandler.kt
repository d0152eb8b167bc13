/*
 * Success callback for sending a gift: it plays the animation for the activity's last sent gift.
 * It then updates the held moment's two gift counts from the server result.
 */
package com.calridex.weihelite.microkernel.ui.dynamic

import com.calridex.weihelite.microkernel.model.api.dynamic.GiftResult

/**
 * 礼物/打赏发送成功的回调。
 */
internal class GiftSentHandler(
    private val activity: DynamicDetailActivity
) : Function1<GiftResult, Unit> {

    override fun invoke(giftResult: GiftResult) {
        //礼物播放
        activity.playGiftAnimate(activity.lastSendGift)
        //更新礼物按钮跟礼物展示区域的数量的显示
        val data = activity.dynamicData
        // With no held moment, only the animation runs and no result is set.
        data?.let { dynamicData ->
            dynamicData.giftNum = giftResult.giftNum
            dynamicData.gift3008Num = giftResult.gift3008Num
            activity.setupRewardButtonView(dynamicData)
            activity.setResultData()
        }
    }
}
