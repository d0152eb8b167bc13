/*
 * Shows the account-closing screen from its layout. start opens it from any Context with a plain
 * explicit intent and no extras.
 */
package com.calridex.weihelite.financial.feature.closeaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calridex.weihelite.R

/** 注销账号 */
class CloseAccountActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_close_account)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CloseAccountActivity::class.java))
        }
    }
}
