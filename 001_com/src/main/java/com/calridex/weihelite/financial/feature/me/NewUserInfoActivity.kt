/*
 * Shows the profile screen from its layout. start packs the two step flags as boolean extras named
 * after its parameters.
 */
package com.calridex.weihelite.financial.feature.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calridex.weihelite.R

/** 完善个人资料 */
class NewUserInfoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_user_info)
    }

    companion object {
        /** goSetInviter / goSetPwd: the steps still owed after the profile. */
        @JvmStatic
        fun start(context: Context?, goSetInviter: Boolean, goSetPwd: Boolean, userInfo: Any?) {
            // With a null context nothing is started.
            context?.startActivity(
                Intent(context, NewUserInfoActivity::class.java)
                    .putExtra("goSetInviter", goSetInviter).putExtra("goSetPwd", goSetPwd)
            )
        }
    }
}
