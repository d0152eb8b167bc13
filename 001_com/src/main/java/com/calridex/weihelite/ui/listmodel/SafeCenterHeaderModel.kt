/*
 * Epoxy header row for the safe-center list. bind loads icon into the image view, sets the title
 * text and attaches clickListener to the binding's itemView. Nothing is bound if the holder yields
 * no binding of this type.
 */
package com.calridex.weihelite.ui.listmodel

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.RvItemSafeCenterHeaderBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.utils.ImageLoaderUtils

@EpoxyModelClass(layout = R.layout.rv_item_safe_center_header)
abstract class SafeCenterHeaderModel : ViewBindingEpoxyModelWithHolder<RvItemSafeCenterHeaderBinding>() {

    @EpoxyAttribute
    lateinit var title: String

    @EpoxyAttribute
    lateinit var icon: String

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.viewBinding<RvItemSafeCenterHeaderBinding>()?.run {
            // icon is a string handed to the same loader used for user portraits, so it must be a
            // value that loader can display.
            ImageLoaderUtils.displayUserPortraitImage(icon, imageView)
            tvTitle.text = title
            itemView.setOnClickListener(clickListener)
        }
    }
}
