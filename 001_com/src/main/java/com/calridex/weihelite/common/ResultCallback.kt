/*
 * Callback that reports either a value of type T or an integer error code.
 */
package com.calridex.weihelite.common

interface ResultCallback<T> {
    fun onSuccess(t: T)

    fun onFail(errorCode: Int)
}
