/*
 * Shows the inviter layout; start opens it from an activity and does nothing without one.
 */
package com.calridex.weihelite.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** Set the user's inviter after the first login. */
class InviterActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inviter)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?) {
            // With a null activity the whole call is skipped and nothing opens.
            activity?.startActivity(Intent(activity, InviterActivity::class.java))
        }
    }
}
