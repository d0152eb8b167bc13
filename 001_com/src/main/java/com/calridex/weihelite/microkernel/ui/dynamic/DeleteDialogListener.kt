/*
 * Confirm-button handler for the delete prompt: each confirm tap asks the view model to delete the
 * moment and observes the result. On success it passes control to DeleteSuccessHandler, which
 * closes the screen.
 */
package com.calridex.weihelite.microkernel.ui.dynamic

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.ui.dialog.CommonVer3Dialog

/**
 * "删除该动态吗？" 弹窗的确认按钮回调——发起删除动态请求。
 */
class DeleteDialogListener(
    private val activity: DynamicDetailActivity
) : CommonVer3Dialog.OnDialogButtonClickListener {

    override fun onPositiveClick(view: View?, bundle: Bundle?) {
        val moment = activity.dynamicDetailViewModel.deleteMoment()
        // The observer is bound to the activity's lifecycle, and every tap adds another observer.
        moment.observe(activity,
            Observer { resource ->
                resource.doSuccessDataCanNull(DeleteSuccessHandler(activity))
            }
        )
    }

    override fun onNegativeClick(view: View?, bundle: Bundle?) {
    }
}
