/*
 * isLocalShareUrl compares only the hosts, ignoring case, scheme, port and path, and a link
 * without a host is never local. dispatchShareUrl opens shareUrl whatever its host, with the title
 * parameter of uri, which may be null.
 */
package com.calridex.weihelite.utils

import android.app.Activity
import android.net.Uri
import com.calridex.weihelite.BuildConfig
import com.calridex.weihelite.kt.ext.toWeb

/**
 * 外部打开应用时带入的分享链接。本应用服务器域名下的链接为本地分享链接，在内置浏览器打开。
 */
object ShareUtils {
    @JvmStatic
    fun isLocalShareUrl(shareUrl: String): Boolean {
        val host = Uri.parse(shareUrl).host ?: return false
        return host.equals(Uri.parse(BuildConfig.MICROKERNEL_SERVER_URL).host, ignoreCase = true)
    }

    @JvmStatic
    fun dispatchShareUrl(activity: Activity, shareUrl: String, uri: Uri?) {
        activity.toWeb(uri?.getQueryParameter("title"), shareUrl)
    }
}
