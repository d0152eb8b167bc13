/*
 * Epoxy generates a concrete subclass of this abstract model, with setters for each
 * @EpoxyAttribute field. bind copies those values onto the row's view binding each time the row is
 * bound.
 */
package com.calridex.weihelite.financial.feature.me.adapter

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemInviteUserBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager

/** A row of the invite lists: avatar, name and a coloured note (join time or invite count). */
@EpoxyModelClass(layout = R.layout.item_invite_user)
abstract class InviteUserModel : ViewBindingEpoxyModelWithHolder<ItemInviteUserBinding>() {
    @EpoxyAttribute
    var avatar: String? = null

    @EpoxyAttribute
    var userName: String? = null

    @EpoxyAttribute
    var info: String? = null

    /**
     * A colour int passed directly to setTextColor, not a resource id; the default 0 is fully
     * transparent.
     */
    @EpoxyAttribute
    var infoColor: Int = 0

    /**
     * All four views are set on every bind, so a recycled row never keeps values from an earlier
     * one.
     */
    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.getVB<ItemInviteUserBinding>().run {
            ImageLoadManager.loadPortrait(ivAvatar, avatar)
            tvUserName.text = userName
            tvInfo.text = info
            tvInfo.setTextColor(infoColor)
        }
    }
}
