/*
 * Forwards to ProfitDetailV3Activity as soon as it is created.
 */
package com.calridex.weihelite.live.ui.main.profit

import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.ui.BaseActivity

/** Profit details (the wallet's "礼物收益"): the present screen for them is ProfitDetailV3Activity, opened in its place. */
class ProfitDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, ProfitDetailV3Activity::class.java))
        // finish removes this screen, so pressing Back skips the empty forwarding step.
        finish()
    }
}
