/*
 * An Epoxy model for the header view. Epoxy generates its concrete subclass from the annotation.
 */
package com.calridex.weihelite.netshop.shoppingcart

import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R

/** Title row above the cart's recommended products; it spans both columns. */
@EpoxyModelClass(layout = R.layout.item_cart_recommend_header)
abstract class CartRecommendHeaderModel : EpoxyModel<View>() {
    /**
     * Casts the layout params to the staggered grid's type, so the model only works inside a
     * StaggeredGridLayoutManager. Any other layout manager throws a ClassCastException.
     */
    override fun bind(view: View) {
        super.bind(view)
        (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
    }
}
