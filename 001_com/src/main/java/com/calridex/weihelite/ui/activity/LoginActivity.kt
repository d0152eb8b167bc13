/*
 * Hosts the login screen, adding LoginFragment into login_container on first creation only.
 */
package com.calridex.weihelite.ui.activity

import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity
import com.calridex.weihelite.ui.fragment.LoginFragment

/** Hosts LoginFragment, which reads this activity's intent extras ("showLastLogin", "prettyID"). */
class LoginActivity : BaseActivity() {
    /**
     * Opts out of the logout observer, so a logout never closes the login screen itself.
     */
    override fun isObserveLogout(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // After a recreation the fragment manager restores the fragment, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.login_container, LoginFragment()).commit()
        }
    }
}
