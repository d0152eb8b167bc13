/*
 * Shows the publish layout; start() passes a draft FeedItem as the "draft" extra, which works
 * because FeedItem is Serializable.
 */
package com.calridex.weihelite.shortvideo.feature.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calridex.weihelite.R
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem

/** 发布小视频 */
class SVPublishActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sv_publish)
    }

    companion object {
        /** Opens a saved draft for publishing. */
        @JvmStatic
        fun start(context: Context?, draft: FeedItem) {
            // A null context makes this do nothing.
            context?.startActivity(Intent(context, SVPublishActivity::class.java).putExtra("draft", draft))
        }
    }
}
