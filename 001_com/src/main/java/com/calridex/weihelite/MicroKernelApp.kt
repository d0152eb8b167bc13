/*
 * Application entry point. It first publishes itself for static access, then sets up, in this
 * order, ads, contacts, the consent-gated SDKs, the splash ad wrapper and the refresh-list
 * defaults.
 */
package com.calridex.weihelite

import android.widget.ProgressBar
import com.calridex.weihelite.common.ADManager
import com.calridex.weihelite.common.BaseApplication
import com.calridex.weihelite.common.SplashAdWrapper
import com.calridex.weihelite.contact.PhoneContactManager
import com.calridex.weihelite.sp.UserConfigCache
import com.calridex.weihelite.utils.SDKUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper

class MicroKernelApp : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        // Assigned before any other setup, so code reached from the calls below can already use
        // getApplication.
        application = this
        ADManager.init(this)
        // 手机通讯录的读取（PhoneContactManager）用应用的 Context
        PhoneContactManager.getInstance().init(this)
        // 已同意过隐私协议时，启动即初始化需要同意后才能初始化的 SDK
        if (UserConfigCache(this).isUserAgreeTerms) {
            SDKUtils.initSDKAfterUserAgreeTerms(this)
        }
        // The instance is created only for the effect of its constructor and is not kept.
        SplashAdWrapper(this)
        // 列表下拉刷新的头部和上拉加载的尾部（SmartRefreshLayout 本身不带）：各一个转圈的进度条
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> RefreshHeaderWrapper(ProgressBar(context)) }
        // These creators are global defaults, so they apply to every SmartRefreshLayout built
        // after this point.
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> RefreshFooterWrapper(ProgressBar(context)) }
    }

    companion object {
        private lateinit var application: MicroKernelApp

        /**
         * application is lateinit, so calling this before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun getApplication(): MicroKernelApp = application
    }
}
