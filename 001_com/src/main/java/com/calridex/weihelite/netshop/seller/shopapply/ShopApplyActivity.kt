/*
 * A screen that only inflates activity_shop_apply. Its start launcher opens it from the given
 * Activity and does nothing when that Activity is null.
 */
package com.calridex.weihelite.netshop.seller.shopapply

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** Apply to open a shop. */
class ShopApplyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_apply)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?) {
            activity?.startActivity(Intent(activity, ShopApplyActivity::class.java))
        }
    }
}
