/*
 * Adds UserProfileFragment as the whole content on first creation; start() packs userId, from and
 * fromFeed as extras for it.
 */
package com.calridex.weihelite.shortvideo.feature.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.ui.BaseActivity

/** Another user's (or one's own) short-video profile: hosts UserProfileFragment. */
class UserProfileActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, UserProfileFragment()).commit()
        }
    }

    companion object {
        /** from: 0 the "me" tab, 1 the short-video screens; fromFeed: opened from a playing feed. */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, userId: String?, from: Int, fromFeed: Boolean = false) {
            // A null context makes start do nothing.
            context?.startActivity(
                Intent(context, UserProfileActivity::class.java)
                    .putExtra("userId", userId).putExtra("from", from).putExtra("fromFeed", fromFeed)
            )
        }
    }
}
