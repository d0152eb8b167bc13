/*
 * Shows the live billing layout; the static start method opens it.
 */
package com.calridex.weihelite.live.ui.main.billing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** Live-streaming bills. */
class LiveBillingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_billing)
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            context?.startActivity(Intent(context, LiveBillingActivity::class.java))
        }
    }
}
