/*
 * Parses the scanned text and sets its outcome on the LiveData at once with setValue, so handleUri
 * must be called on the main thread.
 */
package com.calridex.weihelite.qrcode

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calridex.weihelite.kt.ext.toWeb
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.ui.activity.UserDetailActivity

/**
 * 按二维码 / 链接内容打开对应界面：带 userId 参数的打开用户详情，其他网页链接在内置浏览器打开。
 */
class SealQrCodeUISelector(private val context: Context) {

    fun handleUri(url: String?): LiveData<Resource<String>> {
        val result = MutableLiveData<Resource<String>>()
        val uri = url?.let { Uri.parse(it) }
        // getQueryParameter throws on opaque URIs such as mailto links, so only hierarchical ones
        // are asked for userId.
        val userId = uri?.takeIf { it.isHierarchical }?.getQueryParameter("userId")
        when {
            uri == null -> result.value = Resource.error(-1, "二维码内容为空", null)
            // The order of cases matters: an http link carrying userId=42 opens that profile, and
            // only http or https links without a userId go to the browser.
            !userId.isNullOrEmpty() -> {
                UserDetailActivity.openFriendDetail(context, userId, FROM_QR_CODE)
                result.value = Resource.success(url)
            }
            uri.scheme == "http" || uri.scheme == "https" -> {
                context.toWeb(null, url)
                result.value = Resource.success(url)
            }
            else -> result.value = Resource.error(-1, "无法识别的二维码", null)
        }
        return result
    }

    companion object {
        private const val FROM_QR_CODE = 2
    }
}
