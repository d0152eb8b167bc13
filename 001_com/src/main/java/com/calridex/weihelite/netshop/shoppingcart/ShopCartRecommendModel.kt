/*
 * Renders one recommended-product card in the shopping cart as an Epoxy model bound through view
 * binding. Each bind fills the image, title, formatted price and sales line from the product
 * attribute, builds a tag adapter for the flow layout, and sets a tap handler that opens the
 * product details screen for that product's id.
 */
package com.calridex.weihelite.netshop.shoppingcart

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemShopEmallLayoutBinding
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.microkernel.model.api.shophome.ProductsBean
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.netshop.productdetails.ProductDetailsActivity
import com.calridex.weihelite.netshop.utils.BigDecimalUtil
import com.calridex.weihelite.netshop.widget.flowlayout.FlowLayout
import com.calridex.weihelite.netshop.widget.flowlayout.TagAdapter

@EpoxyModelClass(layout = R.layout.item_shop_emall_layout)
abstract class ShopCartRecommendModel : ViewBindingEpoxyModelWithHolder<ItemShopEmallLayoutBinding>() {
    @EpoxyAttribute
    lateinit var product: ProductsBean

    /**
     * Every view is written on each bind, including empty values, because a recycled holder may
     * still show the previously bound product.
     */
    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)

        holder.withViewBinding<ItemShopEmallLayoutBinding> {
            ImageLoadManager.loadImage(it.ivShopimgId, product.imgUrl)
            it.tvTitleId.text = product.title
            it.tvPricId.text = BigDecimalUtil.bigDecimaformatDouble(product.price)
            // A sales count of zero or less clears the text so an earlier count is not left on a
            // reused view; for example, 12 is shown as "已售12 件".
            if (product.sales > 0) {
                it.tvSales.text = String.format("已售%d 件", product.sales)
            } else {
                it.tvSales.text = ""
            }
            // A new adapter is built from product.spuTags on every bind, and each tag string is
            // loaded as an image into its own inflated ImageView. The view is inflated with
            // attachToRoot false so that the flow layout can add it itself.
            it.flTag.adapter = object : TagAdapter<String>(product.spuTags) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    val inflate = LayoutInflater.from(it.root.context).inflate(R.layout.widget_product_tag, it.flTag, false) as ImageView
                    ImageLoadManager.loadImage(inflate, t)
                    return inflate
                }
            }
            // The handler reads product when it runs, so a tap opens details for whichever product
            // was last bound to this view.
            it.root.clickWithDebounce {
                ProductDetailsActivity.gotoProductDetailsActivity(it.root.context, product.productId)
            }
        }
    }
}
