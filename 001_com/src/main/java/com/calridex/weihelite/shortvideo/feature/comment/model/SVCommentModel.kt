/*
 * Binds one top-level comment into the row layout it shares with the reply and more models:
 * avatar, nickname and content come from comment, with even padding and the click listener.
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

/** A comment of a video. */
@EpoxyModelClass(layout = R.layout.item_sv_list_row)
abstract class SVCommentModel : ViewBindingEpoxyModelWithHolder<ItemSvListRowBinding>() {
    @EpoxyAttribute
    var comment: SVComment? = null

    /**
     * DoNotHash: a new listener alone does not make Epoxy treat the model as changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var clickListener: View.OnClickListener? = null

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.getVB<ItemSvListRowBinding>().run {
            // The reply and "more" rows share this layout: their indent and hidden avatar are undone.
            ivAvatar.visibility = View.VISIBLE
            ImageLoadManager.loadPortrait(ivAvatar, comment?.portraitUri)
            tvTitle.text = comment?.nickName
            tvContent.text = comment?.content
            // 12 dp on every side, for example 24 px at density 2; toInt drops any fraction.
            root.resources.displayMetrics.density.times(12).toInt().let { root.setPadding(it, it, it, it) }
            // A null listener replaces one left by a recycled row.
            root.setOnClickListener(clickListener)
        }
    }
}
