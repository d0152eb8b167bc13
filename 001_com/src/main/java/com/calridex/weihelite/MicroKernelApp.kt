package com.calridex.weihelite

import com.calridex.weihelite.common.ADManager
import com.calridex.weihelite.common.BaseApplication
import com.calridex.weihelite.common.SplashAdWrapper
import com.calridex.weihelite.sp.UserConfigCache
import com.calridex.weihelite.utils.SDKUtils

class MicroKernelApp : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        application = this
        ADManager.init(this)
        // 已同意过隐私协议时，启动即初始化需要同意后才能初始化的 SDK
        if (UserConfigCache(this).isUserAgreeTerms) {
            SDKUtils.initSDKAfterUserAgreeTerms(this)
        }
        SplashAdWrapper(this)
    }

    companion object {
        private lateinit var application: MicroKernelApp

        @JvmStatic
        fun getApplication(): MicroKernelApp = application
    }
}
