package com.calridex.weihelite.shortvideo.feature.comment.model

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemSvListRowBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager

/** "more replies" row under a comment; text is what it says. */
@EpoxyModelClass(layout = R.layout.item_sv_list_row)
abstract class SVCommentMoreModel : ViewBindingEpoxyModelWithHolder<ItemSvListRowBinding>() {
    @EpoxyAttribute
    var text: String? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var clickListener: View.OnClickListener? = null

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.getVB<ItemSvListRowBinding>().run {
            ivAvatar.visibility = View.GONE
            tvTitle.text = text
            // A recycled comment or reply row leaves its content and indent: both are undone.
            tvContent.text = null
            root.resources.displayMetrics.density.times(12).toInt().let { root.setPadding(it, it, it, it) }
            root.setOnClickListener(clickListener)
        }
    }
}
