/*
 * Holds one process-wide WeChat OpenSDK IWXAPI. It is created lazily on the first read of wxapi or
 * getWXAPI, using the application context, and it is registered with WX_APP_ID before any caller
 * receives it.
 */
package com.calridex.weihelite.wx

import com.calridex.weihelite.MicroKernelApp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信开放平台接口（登录授权）。
 */
class WXManager private constructor() {
    val wxapi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(MicroKernelApp.getApplication(), WX_APP_ID, true).apply { registerApp(WX_APP_ID) }
    }

    fun getWXAPI(): IWXAPI = wxapi

    companion object {
        const val WX_APP_ID = "YOUR_WX_APP_ID"
        private val instance = WXManager()

        @JvmStatic
        fun getInstance(): WXManager = instance
    }
}
