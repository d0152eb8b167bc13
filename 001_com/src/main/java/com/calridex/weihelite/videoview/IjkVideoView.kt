package com.calridex.weihelite.videoview

import android.content.Context
import android.util.AttributeSet
import xyz.doikki.videoplayer.player.VideoView

/** The app's video view, on the player's default (Android MediaPlayer) engine. */
class IjkVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VideoView(context, attrs) {
    /**
     * Lets the player skip late frames so the picture keeps pace with the sound. MediaPlayer
     * always does so, so there is no option to set on it.
     */
    fun setFramedrop() = Unit
}
