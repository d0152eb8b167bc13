/*
 * Runs a callback on a successful Resource and shows an error's message through ToastUtils; other
 * statuses do nothing.
 */
package com.calridex.weihelite.kt.ext

import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.Status.ERROR
import com.calridex.weihelite.model.Status.SUCCESS
import com.calridex.weihelite.utils.ToastUtils

inline fun <T> Resource<T>.doSuccess(onSuccess: (t: T) -> Unit) {
    if (status == SUCCESS) {
        // A success with null data skips onSuccess here, while doSuccessDataCanNull passes the
        // null through.
        this.data?.let { onSuccess(it) }
    }
    if (status == ERROR) {
        ToastUtils.showToast(message)
    }
}

inline fun <T> Resource<T>.doSuccessDataCanNull(onSuccess: (t: T?) -> Unit) {
    if (status == SUCCESS) {
        onSuccess(this.data)
    }
    if (status == ERROR) {
        ToastUtils.showToast(message)
    }
}
