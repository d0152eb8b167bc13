/*
 * Inflates activity_merchant_shop. The companion launcher passes the shop id, even a null one,
 * under the extra key "shopId", and does nothing when the context is null.
 */
package com.calridex.weihelite.netshop.merchantshop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** A merchant's shop. */
class MerchantShopActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_merchant_shop)
    }

    companion object {
        @JvmStatic
        fun goToMerchantShopActivity(context: Context?, shopId: String?) {
            context?.startActivity(Intent(context, MerchantShopActivity::class.java).putExtra("shopId", shopId))
        }
    }
}
