/*
 * Epoxy list row for one muted group member. bind shows the member's portrait and group nickname
 * from groupUser and points the unmute label at unMuteClick. Both attributes are lateinit, so they
 * must be set before Epoxy binds the row.
 */
package com.calridex.weihelite.ui.listmodel

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemMutedUserBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.model.GroupMutedUser
import com.calridex.weihelite.utils.ImageLoaderUtils

@EpoxyModelClass(layout = R.layout.item_muted_user)
abstract class MutedUserModel : ViewBindingEpoxyModelWithHolder<ItemMutedUserBinding>() {

    @EpoxyAttribute
    lateinit var groupUser: GroupMutedUser

    @EpoxyAttribute
    lateinit var unMuteClick: (GroupMutedUser) -> Unit
    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.viewBinding<ItemMutedUserBinding>()?.run {
            ImageLoaderUtils.displayUserPortraitImage(groupUser.portraitUri, ivPortrait)
            tvNickname.text = groupUser.groupNickname
            // The listener reads groupUser when clicked, so it passes the member this model holds
            // at that time.
            tvUnMute.setOnClickListener {
                unMuteClick.invoke(groupUser)
            }
        }
    }

}
