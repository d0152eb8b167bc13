/*
 * Binds one recommended-user card inside the empty-state carousel, showing avatar, nickname and
 * city. Tapping the avatar opens that user's profile, and the send-message button opens the
 * greeting-message screen for the same user.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dynamic

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemDynamicFriendBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.ui.nearly.NearlySendGreetMsgActivity
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.model.nearly.NearlyUser
import com.calridex.weihelite.ui.activity.UserDetailActivity

@EpoxyModelClass(layout = R.layout.item_dynamic_friend)
abstract class DynamicFriendItemModel : ViewBindingEpoxyModelWithHolder<ItemDynamicFriendBinding>() {

    /**
     * Must be set before bind; the click listeners below also read it when tapped.
     */
    @EpoxyAttribute
    lateinit var user: NearlyUser

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)

        val viewBinding = holder.viewBinding as ItemDynamicFriendBinding
        ImageLoadManager.loadImage(viewBinding.ivPortrait, user.portraitUri)
        viewBinding.tvNickname.text = user.nickName
        // The user-info line shows only the city field.
        viewBinding.tvUserInfo.text = user.city
        viewBinding.ivPortrait.setOnClickListener {
            UserDetailActivity.openFriendDetail(
                viewBinding.root.context, user.userId,
                8
            )
        }
        viewBinding.tvSendMessage.setOnClickListener {
            NearlySendGreetMsgActivity.openNearlyMsgSendActivity(
                viewBinding.root.context,
                user.userId,
                2
            )
        }
    }
}
