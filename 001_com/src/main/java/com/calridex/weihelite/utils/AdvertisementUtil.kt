/*
 * Passes the ad's title and link to toWeb. The link is checked only for being empty, so any
 * non-empty text is passed on.
 */
package com.calridex.weihelite.utils

import android.content.Context
import com.calridex.weihelite.kt.ext.toWeb
import com.calridex.weihelite.microkernel.model.api.discovery.Advertisement

object AdvertisementUtil {
    /** 点击广告：有跳转链接时在内置浏览器打开 */
    @JvmStatic
    fun openAdvertisement(context: Context, ad: Advertisement) {
        if (ad.linkUrl.isNotEmpty()) {
            context.toWeb(ad.title, ad.linkUrl)
        }
    }
}
