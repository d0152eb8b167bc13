/*
 * Runs AppTask.getInviteNeededInfo and watches the result under the activity's lifecycle until a
 * non-loading answer arrives.
 */
package com.calridex.weihelite.utils

import androidx.lifecycle.Observer
import com.calridex.weihelite.model.InviteNeededResult
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.task.AppTask
import com.calridex.weihelite.ui.BaseActivity
import com.calridex.weihelite.ui.activity.InviterActivity

/**
 * 执行需要推荐人的操作前检查：需要且未绑定推荐人时去绑定，否则执行 block。
 */
object InviteNeededChecker {

    @JvmStatic
    fun check(activity: BaseActivity?, action: String, block: () -> Unit) {
        activity ?: return
        val result = AppTask(activity).getInviteNeededInfo()
        result.observe(activity, object : Observer<Resource<InviteNeededResult>> {
            override fun onChanged(value: Resource<InviteNeededResult>) {
                if (value.isLoading) return
                // Removing itself on the first final answer means block runs at most once per
                // call; if the activity is destroyed first, the observer goes with it.
                result.removeObserver(this)
                when {
                    // An error shows its message and skips block; missing data counts as not
                    // needed, so block runs.
                    value.isError -> ToastUtils.showToast(value.message)
                    value.data?.isNeeded(action) == true -> {
                        ToastUtils.showToast("请先绑定推荐人")
                        InviterActivity.start(activity)
                    }
                    else -> block()
                }
            }
        })
    }
}
