/*
 * Full-screen player started through openFullScreenVideo, which passes url and title as extras.
 * onCreate builds the view and controller and starts playback at once. The lifecycle callbacks
 * pause, resume and release the player.
 */
package com.calridex.weihelite.videoview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.ui.BaseActivity
import xyz.doikki.videocontroller.StandardVideoController

/** Plays one video over the whole screen, titled, with the standard controls. */
class FullScreenActivity : BaseActivity() {
    private lateinit var videoView: IjkVideoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoView = IjkVideoView(this)
        setContentView(videoView)
        val controller = StandardVideoController(this)
        // A missing extra becomes an empty title or url.
        controller.addDefaultControlComponent(intent.getStringExtra(KEY_TITLE) ?: "", false)
        videoView.setVideoController(controller)
        videoView.setUrl(intent.getStringExtra(KEY_URL) ?: "")
        videoView.start()
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView.resume()
    }

    override fun onDestroy() {
        videoView.release()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The player gets the back press first; the screen closes only when it returns false.
        if (!videoView.onBackPressed()) super.onBackPressed()
    }

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_TITLE = "title"

        @JvmStatic
        fun openFullScreenVideo(context: Context?, url: String?, title: String?) {
            // A null context does nothing.
            context?.startActivity(Intent(context, FullScreenActivity::class.java).putExtra(KEY_URL, url).putExtra(KEY_TITLE, title))
        }
    }
}
