/*
 * Binds one mutual-follow friend into the shared list row: the portrait goes to the avatar, the
 * nickname to the title, and chatId to the second line. The click listener is set on the whole
 * row.
 */
package com.calridex.weihelite.shortvideo.feature.friendlist.model

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemSvListRowBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.shortvideo.model.api.userrelation.ShortVideoUser

/** A friend (mutual follow). */
@EpoxyModelClass(layout = R.layout.item_sv_list_row)
abstract class SVFriendModel : ViewBindingEpoxyModelWithHolder<ItemSvListRowBinding>() {
    @EpoxyAttribute
    var user: ShortVideoUser? = null

    /**
     * DoNotHash means a new listener instance alone does not mark the model changed, so it causes
     * no rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var clickListener: View.OnClickListener? = null

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.getVB<ItemSvListRowBinding>().run {
            // With a null user every field gets null, so the portrait loader receives null and
            // both text lines show nothing.
            ImageLoadManager.loadPortrait(ivAvatar, user?.portraitUri)
            tvTitle.text = user?.nickName
            tvContent.text = user?.chatId
            root.setOnClickListener(clickListener)
        }
    }
}
