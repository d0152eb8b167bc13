/*
 * Runs after a successful delete: it nulls the activity's moment, records the result and closes
 * the screen.
 */
package com.calridex.weihelite.microkernel.ui.dynamic

/**
 * 删除动态成功的回调。
 */
internal class DeleteSuccessHandler(
    private val activity: DynamicDetailActivity
) : Function1<Void?, Unit> {

    override fun invoke(data: Void?) {
        activity.dynamicData = null
        activity.setResultData()
        activity.finish()
    }
}
