/*
 * Inflates activity_my_order. goTOMyOrderActivity puts the tab number as an Int extra under the
 * key "tab", and does nothing when the Activity is null.
 */
package com.calridex.weihelite.netshop.ordermanagement.myorder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** The user's shop orders, opened on a status tab. */
class MyOrderActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order)
    }

    companion object {
        @JvmStatic
        fun goTOMyOrderActivity(activity: Activity?, tab: Int) {
            activity?.startActivity(Intent(activity, MyOrderActivity::class.java).putExtra("tab", tab))
        }
    }
}
