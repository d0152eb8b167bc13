/*
 * Passes the portrait URL, possibly null, straight to ImageLoadManager.loadPortrait, with the
 * arguments in the other order.
 */
package com.calridex.weihelite.utils

import android.widget.ImageView
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager

object ImageLoaderUtils {
    @JvmStatic
    fun displayUserPortraitImage(url: String?, imageView: ImageView) {
        ImageLoadManager.loadPortrait(imageView, url)
    }
}
