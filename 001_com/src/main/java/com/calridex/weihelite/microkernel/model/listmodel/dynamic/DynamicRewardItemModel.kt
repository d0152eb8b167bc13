/*
 * Fills a recycled row with one reward from a dynamic: the sender's portrait, nickname and reward
 * time, the gift icon and its coin price, and a portrait tap that opens the sender's detail page.
 * Epoxy's generated subclass sets data before bind runs.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dynamic

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemDynamicRewardViewBinding
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.microkernel.model.api.trends.DynamicRewardData
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.ui.activity.UserDetailActivity

@EpoxyModelClass(layout = R.layout.item_dynamic_reward_view)
abstract class DynamicRewardItemModel : ViewBindingEpoxyModelWithHolder<ItemDynamicRewardViewBinding>() {

    /**
     * Must be set through the generated builder before bind; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var data: DynamicRewardData

    override fun bind(holder: ViewBindingHolder) {
        val binding = holder.viewBinding as ItemDynamicRewardViewBinding

        ImageLoadManager.loadPortrait(binding.ivPortrait, data.fromUser.portraitUri)
        binding.tvNickname.text = data.fromUser.nickName
        binding.tvTime.text = TimeUtil.getTimeString(data.rewardTime.time)

        ImageLoadManager.loadImage(binding.ivGiftIcon, data.miniIcon)
        binding.tvMicroCoinAmount.text = data.coinPrice.getPrice()

        // Each bind replaces this listener, and the listener reads data only when tapped, so a
        // reused row opens the user it currently shows.
        binding.ivPortrait.setOnClickListener {
            UserDetailActivity.openFriendDetail(
                binding.root.context,
                data.fromUser.userId,
                8
            )
        }
    }
}
