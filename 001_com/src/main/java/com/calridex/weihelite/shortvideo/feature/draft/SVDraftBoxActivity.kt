/*
 * Opens the draft box screen. start() does nothing on a null context, and onCreate only sets the
 * layout.
 */
package com.calridex.weihelite.shortvideo.feature.draft

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calridex.weihelite.R

/** 草稿箱 */
class SVDraftBoxActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sv_draft_box)
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            context?.startActivity(Intent(context, SVDraftBoxActivity::class.java))
        }
    }
}
