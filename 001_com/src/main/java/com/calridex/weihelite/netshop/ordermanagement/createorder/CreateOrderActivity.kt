/*
 * A screen whose onCreate only inflates activity_create_order. It has no companion launcher, so
 * callers build the Intent themselves.
 */
package com.calridex.weihelite.netshop.ordermanagement.createorder

import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** Confirm an order of the chosen cart goods. */
class CreateOrderActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_order)
    }
}
