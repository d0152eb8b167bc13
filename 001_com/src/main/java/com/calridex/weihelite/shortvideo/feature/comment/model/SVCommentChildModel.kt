/*
 * Binds one reply into the row layout shared with SVCommentModel and SVCommentMoreModel, indenting
 * it under its parent comment. Epoxy rebinds the row when comment changes, while clickListener is
 * left out of the hash.
 */
package com.calridex.weihelite.shortvideo.feature.comment.model

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemSvListRowBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.shortvideo.model.api.comment.SVComment

/** A reply under a comment, indented. */
@EpoxyModelClass(layout = R.layout.item_sv_list_row)
abstract class SVCommentChildModel : ViewBindingEpoxyModelWithHolder<ItemSvListRowBinding>() {
    @EpoxyAttribute
    var comment: SVComment? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var clickListener: View.OnClickListener? = null

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.getVB<ItemSvListRowBinding>().run {
            // Shown again because SVCommentMoreModel hides it on the same layout and recycled rows
            // keep that state.
            ivAvatar.visibility = View.VISIBLE
            ImageLoadManager.loadPortrait(ivAvatar, comment?.portraitUri)
            tvTitle.text = comment?.nickName
            tvContent.text = comment?.content
            // A left indent of 52 dp truncated to whole pixels, for example 156 px at density 3,
            // and no padding on the other sides.
            root.setPadding(root.resources.displayMetrics.density.times(52).toInt(), 0, 0, 0)
            root.setOnClickListener(clickListener)
        }
    }
}
