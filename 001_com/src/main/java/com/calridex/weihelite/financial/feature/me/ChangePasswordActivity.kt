/*
 * Shows the change-login-password screen from its layout; it takes no extras and sets no result.
 */
package com.calridex.weihelite.financial.feature.me

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calridex.weihelite.R

/** 修改登录密码 */
class ChangePasswordActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
    }
}
