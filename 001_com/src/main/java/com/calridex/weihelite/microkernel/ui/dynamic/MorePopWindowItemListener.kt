/*
 * Handles the moment's more-menu items. Delete opens a confirm dialog wired to
 * DeleteMomentDialogListener. Report opens ReportActivity for the moment's author. Not-interested
 * sends a request whose success closes the screen through UninterestedResultHandler.
 */
package com.calridex.weihelite.microkernel.ui.dynamic

import android.content.Context
import androidx.lifecycle.Observer
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData
import com.calridex.weihelite.microkernel.ui.dynamic.dialog.DynamicMorePopWindow
import com.calridex.weihelite.ui.activity.report.ReportActivity
import com.calridex.weihelite.ui.dialog.CommonVer3Dialog

/**
 * 更多弹窗的选项点击回调。
 */
class MorePopWindowItemListener(
    private val activity: DynamicDetailActivity,
    private val data: DynamicData
) : DynamicMorePopWindow.OnPopWindowItemClickListener {

    override fun onDeleteClick() {
        // Delete does nothing unless the current user sent this moment.
        if (activity.isSelfSend) {
            CommonVer3Dialog.Builder()
                .setContentMessage("确定删除该动态吗？")
                .setDialogButtonClickListener(DeleteMomentDialogListener(activity))
                .build()
                .show(activity.supportFragmentManager, "delete dialog")
        }
    }

    override fun onReportClick() {
        // The binding root's context is used to start the report screen.
        val context: Context = activity.binding.getRoot().getContext()
        val fromUser = data.fromUser
        ReportActivity.start(context, fromUser.userId, fromUser.nickName)
    }

    override fun onUninterestedClick() {
        // Each tap sends a new request and attaches another observer tied to the activity's
        // lifecycle.
        val moment = activity.dynamicDetailViewModel.setUninterested()
        moment.observe(activity,
            Observer { resource ->
                resource.doSuccessDataCanNull(UninterestedResultHandler(activity))
            }
        )
    }
}
