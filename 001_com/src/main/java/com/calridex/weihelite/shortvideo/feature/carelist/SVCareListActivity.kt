/*
 * Opens the follow and fans list screen. start() passes the user and the tab index as intent
 * extras, and onCreate only sets the layout.
 */
package com.calridex.weihelite.shortvideo.feature.carelist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calridex.weihelite.R
import com.calridex.weihelite.shortvideo.model.api.user.SVUserInfo

/** 关注和粉丝 */
class SVCareListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sv_care_list)
    }

    companion object {
        /** tab 0: whom the user follows, 1: the user's fans. */
        @JvmStatic
        fun start(context: Context?, user: SVUserInfo, tab: Int) {
            // A null context starts nothing. The extras go under the keys "user" and "tab".
            context?.startActivity(Intent(context, SVCareListActivity::class.java).putExtra("user", user).putExtra("tab", tab))
        }
    }
}
