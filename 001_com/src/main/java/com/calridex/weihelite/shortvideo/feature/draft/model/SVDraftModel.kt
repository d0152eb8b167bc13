/*
 * Binds one unpublished video from the draft box into the shared list row: its cover in the avatar
 * slot, its title, and its creation time. The click listener is set on the whole row.
 */
package com.calridex.weihelite.shortvideo.feature.draft.model

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemSvListRowBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem

/** A saved, unpublished video in the draft box. */
@EpoxyModelClass(layout = R.layout.item_sv_list_row)
abstract class SVDraftModel : ViewBindingEpoxyModelWithHolder<ItemSvListRowBinding>() {
    @EpoxyAttribute
    var draft: FeedItem? = null

    /**
     * DoNotHash leaves the listener out of Epoxy's diff, so a recreated lambda does not force a
     * rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var clickListener: View.OnClickListener? = null

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.getVB<ItemSvListRowBinding>().run {
            // Uses loadImage with the cover link, not the portrait loader the user rows use.
            ImageLoadManager.loadImage(ivAvatar, draft?.coverUrl)
            tvTitle.text = draft?.title
            // The time string is shown as given, with no formatting; it is null when there is no
            // draft.
            tvContent.text = draft?.createTime
            root.setOnClickListener(clickListener)
        }
    }
}
