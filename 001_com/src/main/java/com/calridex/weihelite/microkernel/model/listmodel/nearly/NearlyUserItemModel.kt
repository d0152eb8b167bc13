/*
 * Epoxy row for a NearlyUser. bind loads the portrait and shows the nickname and city. A tap on
 * the row opens the user's detail screen, and the greeting button opens the greeting screen with
 * fromSource. nearlyUser must be set before bind.
 */
package com.calridex.weihelite.microkernel.model.listmodel.nearly

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemNearlyUserBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.ui.nearly.NearlySendGreetMsgActivity
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.model.nearly.NearlyUser
import com.calridex.weihelite.ui.activity.UserDetailActivity

/**
 * One user of the nearby (fromSource 1) or same-city (fromSource 2) lists; the greeting screen is
 * told which list the user came from.
 */
@EpoxyModelClass(layout = R.layout.item_nearly_user)
abstract class NearlyUserItemModel : ViewBindingEpoxyModelWithHolder<ItemNearlyUserBinding>() {

    @EpoxyAttribute
    lateinit var nearlyUser: NearlyUser

    /**
     * Passed unchanged to the greeting screen; it stays 1 when the controller sets nothing.
     */
    @EpoxyAttribute
    var fromSource: Int = 1

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val binding = holder.viewBinding as ItemNearlyUserBinding
        ImageLoadManager.loadPortrait(binding.ivPortrait, nearlyUser.portraitUri)
        binding.tvNickname.text = nearlyUser.nickName
        // The info line shows only the city.
        binding.tvUserInfo.text = nearlyUser.city
        // The listeners read this model's fields when tapped, so they act on the user the row was
        // bound with.
        binding.root.setOnClickListener {
            UserDetailActivity.openFriendDetail(binding.root.context, nearlyUser.userId, 8)
        }
        binding.tvSayHi.setOnClickListener {
            NearlySendGreetMsgActivity.openNearlyMsgSendActivity(binding.root.context, nearlyUser.userId, fromSource)
        }
    }
}
