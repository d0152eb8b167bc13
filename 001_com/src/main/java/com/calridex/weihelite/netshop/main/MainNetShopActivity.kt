/*
 * Inflates activity_main_net_shop and places the cart fragment in its shop_container.
 */
package com.calridex.weihelite.netshop.main

import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.netshop.shoppingcart.ShoppingCart4Fragment
import com.calridex.weihelite.ui.BaseActivity

/** The shop's own screen; it shows the shopping cart. */
class MainNetShopActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_net_shop)
        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores the existing fragment, and replacing it again would throw away the cart's
        // restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.shop_container, ShoppingCart4Fragment()).commit()
        }
    }

    /**
     * Called by the cart after it changed. This screen shows no cart badge of its own, so there
     * is nothing to refresh.
     */
    fun getSkuCountData() = Unit
}
