/*
 * Gives the player a texture render view that is already set to center-crop scaling, so each page
 * fills its area.
 */
package com.calridex.weihelite.shortvideo.feature.homepage.video.render

import android.content.Context
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.render.IRenderView
import xyz.doikki.videoplayer.render.RenderViewFactory
import xyz.doikki.videoplayer.render.TextureRenderView

/** Texture render views that fill the page, cropping the video where the ratios differ. */
class TikTokRenderViewFactory : RenderViewFactory() {
    override fun createRenderView(context: Context): IRenderView =
        TextureRenderView(context).apply { setScaleType(VideoView.SCREEN_SCALE_CENTER_CROP) }

    companion object {
        @JvmStatic
        fun create() = TikTokRenderViewFactory()
    }
}
