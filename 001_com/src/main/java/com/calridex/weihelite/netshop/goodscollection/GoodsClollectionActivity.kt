/*
 * A screen that only inflates activity_goods_clollection. The companion launcher starts it from an
 * Activity and silently does nothing when the Activity is null.
 */
package com.calridex.weihelite.netshop.goodscollection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** Collected goods. */
class GoodsClollectionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_clollection)
    }

    companion object {
        @JvmStatic
        fun gotoGoodsClollectionActivity(activity: Activity?) {
            activity?.startActivity(Intent(activity, GoodsClollectionActivity::class.java))
        }
    }
}
