/*
 * A screen that only inflates activity_attentionshop. Its companion launcher starts it from the
 * given Activity and does nothing when that Activity is null.
 */
package com.calridex.weihelite.netshop.followtheshop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** Followed shops. */
class AttentionshopActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attentionshop)
    }

    companion object {
        @JvmStatic
        fun gotoAttentionshopActivity(activity: Activity?) {
            activity?.startActivity(Intent(activity, AttentionshopActivity::class.java))
        }
    }
}
