/*
 * Screen for pretty account ids that only inflates its layout. start launches it from another
 * activity and does nothing when given null.
 */
package com.calridex.weihelite.ui.activity.prettyid

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** Pretty account ids for sale. */
class PrettyIDActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pretty_i_d)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?) {
            // Uses the activity itself as the context, so no new-task flag is needed.
            activity?.startActivity(Intent(activity, PrettyIDActivity::class.java))
        }
    }
}
