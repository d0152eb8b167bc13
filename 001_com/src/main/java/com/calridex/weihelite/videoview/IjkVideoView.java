/*
 * Subclass of the player library's VideoView that adds an empty framedrop hook and public read
 * access to the inherited current scale type.
 */
package com.calridex.weihelite.videoview;

import android.content.Context;
import android.util.AttributeSet;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The app's video view, on the player's default (Android MediaPlayer) engine. With the getter
 * below, Kotlin callers can use screenScaleType as a property.
 */
public class IjkVideoView extends VideoView {

    public IjkVideoView(Context context) {
        super(context);
    }

    /**
     * Both constructors defer to VideoView; this one serves layout inflation.
     */
    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets the player skip late frames so the picture keeps pace with the sound. MediaPlayer
     * always does so, so there is no option to set on it.
     */
    public void setFramedrop() {
    }

    /** How the picture fits the view: one of the SCREEN_SCALE_* values. */
    public int getScreenScaleType() {
        return mCurrentScreenScaleType;
    }
}
