/*
 * Inflates activity_picture_browse. The launcher sends the url list as a Serializable extra named
 * "urls" and the start position as "index", without checking the index against the list size.
 */
package com.calridex.weihelite.netshop.photobrowse

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** Pictures to look at, from a starting index. */
class PictureBrowseActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture_browse)
    }

    companion object {
        @JvmStatic
        fun goToPictureBrowseActivity(activity: Activity?, urls: ArrayList<String>, index: Int) {
            activity?.startActivity(Intent(activity, PictureBrowseActivity::class.java).putExtra("urls", urls).putExtra("index", index))
        }
    }
}
