/*
 * Opens the friends list screen. start() ignores a null context and passes no extras, and onCreate
 * only sets the layout.
 */
package com.calridex.weihelite.shortvideo.feature.friendlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calridex.weihelite.R

/** 好友 */
class SVFriendListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sv_friend_list)
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            context?.startActivity(Intent(context, SVFriendListActivity::class.java))
        }
    }
}
