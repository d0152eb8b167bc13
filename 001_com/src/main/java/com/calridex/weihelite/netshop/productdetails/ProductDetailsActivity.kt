/*
 * Inflates activity_product_details. The companion launcher puts the product id, null included,
 * under the extra key "productId", and does nothing when the context is null.
 */
package com.calridex.weihelite.netshop.productdetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** A product's detail page. */
class ProductDetailsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)
    }

    companion object {
        @JvmStatic
        fun gotoProductDetailsActivity(context: Context?, productId: String?) {
            context?.startActivity(Intent(context, ProductDetailsActivity::class.java).putExtra("productId", productId))
        }
    }
}
