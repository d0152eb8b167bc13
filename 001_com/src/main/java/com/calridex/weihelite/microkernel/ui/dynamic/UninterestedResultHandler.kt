/*
 * Success callback for marking the moment uninteresting: it clears the held moment, sets the
 * result and finishes the activity.
 */
package com.calridex.weihelite.microkernel.ui.dynamic

/**
 * 设置不感兴趣成功的回调。
 */
internal class UninterestedResultHandler(
    private val activity: DynamicDetailActivity
) : Function1<Void?, Unit> {

    override fun invoke(data: Void?) {
        activity.dynamicData = null
        activity.setResultData()
        activity.finish()
    }
}
