/*
 * Binds one VIP price option into an Epoxy row. The caller supplies the card data, the click
 * listener and the check flag. Check only picks the background drawable, so whatever owns
 * clickListener must update check and rebuild the model to move the highlight.
 */
package com.calridex.weihelite.ui.listmodel

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.RvItemVipPriceBinding
import com.calridex.weihelite.microkernel.model.api.activies.VipCard
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

@EpoxyModelClass(layout = R.layout.rv_item_vip_price)
abstract class VipCardModel : ViewBindingEpoxyModelWithHolder<RvItemVipPriceBinding>() {

    @EpoxyAttribute
    lateinit var vipModel: VipCard

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    @EpoxyAttribute
    var check: Boolean = false

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val binding = holder.viewBinding as RvItemVipPriceBinding
        // The listener is set on every bind, which replaces any listener left by a recycled row.
        binding.root.setOnClickListener(clickListener)
        binding.root.setBackgroundResource(if (check) R.drawable.bg_item_vip_price_checked else R.drawable.bg_item_vip_price)
        binding.tvTitle.text = vipModel.title

        binding.tvOriginPrice.text = vipModel.subTitle
        binding.tvPrice.text = vipModel.sellingPrice
        // An empty activeTag hides the tag. INVISIBLE keeps its space, so the layout does not
        // shift between tagged and untagged cards.
        if (vipModel.activeTag.isNotEmpty()) {
            binding.tvTag.visibility = View.VISIBLE
            binding.tvTag.text = vipModel.activeTag
        } else {
            binding.tvTag.visibility = View.INVISIBLE
        }
        // When explain is empty the view only becomes invisible, and text from an earlier bind
        // stays set but is not shown.
        if (vipModel.explain.isEmpty()){
            binding.tvExplain.visibility = View.INVISIBLE
        }else{
            binding.tvExplain.visibility = View.VISIBLE
            binding.tvExplain.text = vipModel.explain
        }
    }
}
