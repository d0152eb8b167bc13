/*
 * Sits over the player as a control component. The player attaches a ControlWrapper and reports
 * play states, which show or hide the cover and start the error countdown. Touches go through a
 * GestureDetector. A single tap becomes play or pause on the wrapper, and a double tap calls the
 * page's callback with the tap point. A long press becomes performLongClick. Both callbacks are
 * set by the page and may stay unset.
 */
package com.calridex.weihelite.shortvideo.feature.homepage.view

import android.content.Context
import android.os.CountDownTimer
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

/**
 * The page's control component: the cover until the video plays, tap to pause or resume, double tap
 * to like. After a play error it counts down 3 s, then reports it so the feed can move on.
 */
class TikTokView(context: Context) : FrameLayout(context), IControlComponent {
    /**
     * Public so the page can load into the cover directly; it fills the view.
     */
    val thumb = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private var controlWrapper: ControlWrapper? = null
    /**
     * Set by the page through the setters below; while null, a double tap or the end of the
     * countdown does nothing.
     */
    private var onDoubleClick: ((Int, Int) -> Unit)? = null
    private var onErrorCountDown: (() -> Unit)? = null
    /**
     * Held so that each new play state can cancel a countdown started by an earlier error.
     */
    private var errorTimer: CountDownTimer? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true makes the touch listener claim the down event; without it the view would
        // not receive the rest of the gesture and no tap would be detected.
        override fun onDown(e: MotionEvent) = true

        // Fires only after the double-tap timeout passes, so a double tap never also toggles
        // playback.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            controlWrapper?.togglePlay()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            onDoubleClick?.invoke(e.x.toInt(), e.y.toInt())
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            performLongClick()
        }
    })

    init {
        addView(thumb, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    fun setCover(url: String?) = ImageLoadManager.loadImage(thumb, url)

    fun setOnDoubleClickListener(listener: (Int, Int) -> Unit) {
        onDoubleClick = listener
    }

    fun setOnErrorCountDownListener(listener: () -> Unit) {
        onErrorCountDown = listener
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        // Cancelled on every state change, so leaving the error state, for example by retrying,
        // stops a pending report.
        errorTimer?.cancel()
        when (playState) {
            // The cover shows while idle or preparing and hides at PLAYING; other states, such as
            // paused, leave it as it was.
            VideoView.STATE_IDLE, VideoView.STATE_PREPARING -> thumb.visibility = VISIBLE
            VideoView.STATE_PLAYING -> thumb.visibility = GONE
            // The timer runs 3000 ms with 1000 ms ticks; onTick does nothing, and onFinish calls
            // the listener once, 3 s after the error, unless another state arrives first.
            VideoView.STATE_ERROR -> errorTimer = object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    onErrorCountDown?.invoke()
                }
            }.start()
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}
}
