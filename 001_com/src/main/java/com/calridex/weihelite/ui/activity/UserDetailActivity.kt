/*
 * Profile screen that only inflates its layout. Callers open it through openFriendDetail, which
 * puts the user id and the source code into the launch intent.
 */
package com.calridex.weihelite.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** A user's profile page, opened with the user id and where it was opened from. */
class UserDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_activity_user_detail)
    }

    companion object {
        @JvmStatic
        fun openFriendDetail(context: Context?, friendUserId: String?, openFrom: Int) {
            // Does nothing when context is null; the extras go under the keys userId and from.
            context?.startActivity(Intent(context, UserDetailActivity::class.java).putExtra("userId", friendUserId).putExtra("from", openFrom))
        }
    }
}
