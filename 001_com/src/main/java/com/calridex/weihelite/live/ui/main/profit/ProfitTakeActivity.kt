/*
 * Shows the profit withdrawal layout; start passes the kind of profit as the int extra "type".
 */
package com.calridex.weihelite.live.ui.main.profit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** Withdraw profit of a given kind. */
class ProfitTakeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profit_take)
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, type: Int) {
            // Does nothing on a null context. The screen that handles the extra must read the same
            // key, "type".
            context?.startActivity(Intent(context, ProfitTakeActivity::class.java).putExtra("type", type))
        }
    }
}
