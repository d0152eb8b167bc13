/*
 * Binds a closable advertisement banner for the top of a chat list. It loads the ad image, opens
 * the ad through AdvertisementUtil when the image is tapped, and passes close taps to the supplied
 * listener.
 */
package com.calridex.weihelite.ui.listmodel

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.RvItemChatTopAdBinding
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.microkernel.model.api.discovery.Advertisement
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.utils.AdvertisementUtil

@EpoxyModelClass(layout = R.layout.rv_item_chat_top_ad)
abstract class ChatTopAdModel : ViewBindingEpoxyModelWithHolder<RvItemChatTopAdBinding>() {

    @EpoxyAttribute
    lateinit var ad: Advertisement

    @EpoxyAttribute
    lateinit var closeClickListener: View.OnClickListener

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val binding = holder.viewBinding as RvItemChatTopAdBinding

        ImageLoadManager.loadImage(binding.ivAd, 0,0, ad.imgUrl)

        // The lambda captures this model, so a tap opens the ad of whichever model last bound this
        // view.
        binding.ivAd.clickWithDebounce {
            AdvertisementUtil.openAdvertisement(binding.ivAd.context, ad)
        }
        // This row only forwards the close tap and removes nothing itself, so the supplied
        // listener has to handle hiding the banner.
        binding.ivClose.setOnClickListener(closeClickListener)
    }
}
