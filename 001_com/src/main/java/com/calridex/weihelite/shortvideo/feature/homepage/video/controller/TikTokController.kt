/*
 * Plugs into the player with layout id 0, so nothing is inflated, and with the base class's
 * network warning switched off.
 */
package com.calridex.weihelite.shortvideo.feature.homepage.video.controller

import android.content.Context
import xyz.doikki.videoplayer.controller.BaseVideoController

/** A controller with no views of its own: each page's TikTokView is added as its component. */
class TikTokController(context: Context) : BaseVideoController(context) {
    override fun getLayoutId() = 0

    override fun showNetWarning() = false
}
