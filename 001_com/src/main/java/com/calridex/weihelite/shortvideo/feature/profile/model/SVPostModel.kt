/*
 * An Epoxy model whose attributes are set per cell; bind writes every view field each time, so a
 * recycled cell keeps nothing from its previous post.
 */
package com.calridex.weihelite.shortvideo.feature.profile.model

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemSvPostBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem

/** A cell of the profile's video grid: cover, an optional big title, play count, delete. */
@EpoxyModelClass(layout = R.layout.item_sv_post)
abstract class SVPostModel : ViewBindingEpoxyModelWithHolder<ItemSvPostBinding>() {

    @EpoxyAttribute
    var post: FeedItem? = null

    @EpoxyAttribute
    var bigTitle: String? = null

    @EpoxyAttribute
    var showPlayCount: Boolean = true

    /**
     * DoNotHash leaves the listeners out of model equality, so a new lambda on each build does not
     * count as a change and force a rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var clickListener: View.OnClickListener? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var deleteClickListener: View.OnClickListener? = null

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.getVB<ItemSvPostBinding>().run {
            ImageLoadManager.loadImage(ivCover, post?.coverUrl)
            tvBigTitle.text = bigTitle
            tvPlayCount.visibility = if (showPlayCount) View.VISIBLE else View.GONE
            // A null post leaves the count blank rather than showing 0.
            tvPlayCount.text = post?.playNum?.toString()
            // Delete appears only when a delete listener is given and the post was refused in
            // review (auditStatus 2); a null post hides it.
            tvDelete.visibility = if (deleteClickListener != null && post?.isAuditNoPass == true) View.VISIBLE else View.GONE
            tvDelete.setOnClickListener(deleteClickListener)
            root.setOnClickListener(clickListener)
        }
    }
}
