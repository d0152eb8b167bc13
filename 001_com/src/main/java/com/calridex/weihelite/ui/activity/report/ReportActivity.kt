/*
 * Report screen that only inflates its layout; start puts the reported user's id, nickname and a
 * type code into the intent.
 */
package com.calridex.weihelite.ui.activity.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** Report a user. */
class ReportActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, userId: String?, nickName: String?, type: Int = 0) {
            context?.startActivity(Intent(context, ReportActivity::class.java).putExtra("userId", userId).putExtra("nickName", nickName).putExtra("type", type))
        }
    }
}
