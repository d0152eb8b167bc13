/*
 * Binds one avatar in the list of users who liked a dynamic. Tapping anywhere on the row, not only
 * the image, opens that user's profile.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dynamic

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemDynamicLikeViewBinding
import com.calridex.weihelite.microkernel.model.api.trends.DynamicLikeUser
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.ui.activity.UserDetailActivity

@EpoxyModelClass(layout = R.layout.item_dynamic_like_view)
abstract class DynamicLikeUserModel :
    ViewBindingEpoxyModelWithHolder<ItemDynamicLikeViewBinding>() {
    /**
     * Must be set before bind; only portraitUri and userId are read.
     */
    @EpoxyAttribute
    lateinit var user: DynamicLikeUser

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)

        val viewBinding = holder.viewBinding as ItemDynamicLikeViewBinding

        ImageLoadManager.loadImage(viewBinding.ivPortrait, user.portraitUri)
        // The listener sits on the root view, so the whole item cell is the tap target.
        viewBinding.root.setOnClickListener {
            UserDetailActivity.openFriendDetail(
                viewBinding.root.context,
                user.userId,
                8
            )
        }
    }
}
