/*
 * Shows the activity_my_moments layout; all its content comes from that layout, and openMyMoments
 * is the entry point.
 */
package com.calridex.weihelite.microkernel.ui.memonts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** The user's own moments. */
class MyMomentsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_moments)
    }

    companion object {
        @JvmStatic
        fun openMyMoments(context: Context?) {
            // A null context makes this a no-op.
            context?.startActivity(Intent(context, MyMomentsActivity::class.java))
        }
    }
}
