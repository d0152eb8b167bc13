/*
 * initSDKAfterUserAgreeTerms initialises only IMManager; isJXInit is a plain flag that this object
 * never changes itself.
 */
package com.calridex.weihelite.utils

import android.content.Context
import com.calridex.weihelite.im.IMManager

/**
 * 需要在用户同意隐私协议之后才能初始化的 SDK。
 */
object SDKUtils {
    /** 客服 SDK 是否已初始化（首次打开客服时初始化） */
    var isJXInit = false

    @JvmStatic
    fun initSDKAfterUserAgreeTerms(context: Context) {
        IMManager.getInstance().init(context)
    }
}
