/*
 * Shows the shop header row of the shopping cart with the shop name, a shop checkbox and a tap
 * area that opens the merchant's shop. In manage mode the checkbox mirrors isManageChecked;
 * otherwise it is checked only when all of the shop's items are checked. The old listener is
 * detached before the state is set, and a new one is attached afterwards, so only user toggles
 * reach onCheckedChange.
 */
package com.calridex.weihelite.netshop.shoppingcart

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemShopcart4ShopLayoutBinding
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.microkernel.model.api.shop.CardListOrderShopBean
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.netshop.merchantshop.MerchantShopActivity

@EpoxyModelClass(layout = R.layout.item_shopcart_4_shop_layout)
abstract class ShopCartShopModel : ViewBindingEpoxyModelWithHolder<ItemShopcart4ShopLayoutBinding>() {

    @EpoxyAttribute
    open var isManageMode: Boolean = false

    @EpoxyAttribute
    open var isManageChecked: Boolean = false

    @EpoxyAttribute
    lateinit var shop: CardListOrderShopBean

    @EpoxyAttribute
    lateinit var onCheckedChange: (Boolean) -> Unit

    /**
     * Returns false at the first unchecked item, otherwise true; for example, [true, false] gives
     * false, and an empty item list gives true.
     */
    private fun getChecked(): Boolean {
        for (data in shop.items) {
            if (!data.isChecked) {
                return false
            }
        }
        return true
    }

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)

        holder.withViewBinding<ItemShopcart4ShopLayoutBinding> {
            // The cast requires the list to use a StaggeredGridLayoutManager and throws otherwise;
            // full span makes the header cross every column.
            it.root.layoutParams.apply {
                (this as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
            }

            it.tvShopName.text = shop.shopName
            // Without this, setting isChecked below would fire the listener left by an earlier
            // bind and report a change the user never made.
            it.cbShop.setOnCheckedChangeListener(null)
            if (isManageMode) {
                it.cbShop.isChecked = isManageChecked
            } else {
                it.cbShop.isChecked = getChecked()
            }

            // The model does not store the new state itself, so the caller must rebuild it with
            // updated attributes for the checkbox to stay consistent.
            it.cbShop.setOnCheckedChangeListener { _, isChecked ->
                onCheckedChange(isChecked)
            }

            it.clShop.clickWithDebounce {
                //跳转商家店铺 传ID
                MerchantShopActivity.goToMerchantShopActivity(it.root.context, shop.shopID)
            }
        }
    }
}
