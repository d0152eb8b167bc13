/*
 * Epoxy cell of the gift grid. bind sets the width and side margins and hides empty cells while
 * they keep their space. It also tints a checked cell, shows the name, the price with an optional
 * coin suffix and the image, and attaches the click listener to non-empty cells only.
 */
package com.calridex.weihelite.microkernel.ui.dialog.model

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemGiftCommonBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager

/** One cell of the gift picker; an empty cell only keeps the grid's shape. */
@EpoxyModelClass(layout = R.layout.item_gift_common)
abstract class GiftCommonModel : ViewBindingEpoxyModelWithHolder<ItemGiftCommonBinding>() {
    @EpoxyAttribute
    var name: String = ""

    @EpoxyAttribute
    var imageUrl: String? = null

    @EpoxyAttribute
    var coinName: String? = null

    @EpoxyAttribute
    var price: String = ""

    /**
     * A pixel width or a LayoutParams constant, applied on every bind.
     */
    @EpoxyAttribute
    var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    @EpoxyAttribute
    var marginLeft: Int = 0

    @EpoxyAttribute
    var marginRight: Int = 0

    /**
     * An empty cell keeps the grid's shape: it is invisible and does not respond to clicks.
     */
    @EpoxyAttribute
    var empty: Boolean = false

    @EpoxyAttribute
    var checked: Boolean = false

    /**
     * DoNotHash: a new listener alone does not mark the model as changed, so no rebind happens
     * just for it; the current listener is set whenever the view is bound.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var clickListener: View.OnClickListener? = null

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val binding = holder.viewBinding as ItemGiftCommonBinding
        // Reuses the root's margin params when it has them; otherwise it makes new ones, whose
        // width the next line sets anyway.
        val lp = (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)
            ?: ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.width = width
        lp.leftMargin = marginLeft
        lp.rightMargin = marginRight
        binding.root.layoutParams = lp
        // INVISIBLE, not GONE, keeps the cell's size so the columns stay aligned.
        binding.root.visibility = if (empty) View.INVISIBLE else View.VISIBLE
        binding.root.setBackgroundColor(if (checked) Color.parseColor("#1A6854FF") else Color.TRANSPARENT)
        binding.tvGiftName.text = name
        // E.g. price "10" and coinName "coins" show "10coins" with no space; a null or empty
        // coinName shows the price alone.
        binding.tvGiftPrice.text = if (coinName.isNullOrEmpty()) price else "$price$coinName"
        ImageLoadManager.loadImage(binding.ivGift, imageUrl)
        // Passing null clears a listener left from a reused view, so an empty cell cannot be
        // tapped.
        binding.root.setOnClickListener(if (empty) null else clickListener)
    }
}
