/*
 * Epoxy model for a small live-room header item. Bind loads the host's avatar from
 * live.liveUser.avatar into the portrait view, shows the bundled streaming GIF next to it, and
 * makes the portrait clickable.
 */
package com.calridex.weihelite.live.ui.main.model

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.RvItemSteamingHeaderSmallBinding
import com.calridex.weihelite.microkernel.model.api.live.LiveRoomInfo
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager

@EpoxyModelClass(layout = R.layout.rv_item_steaming_header_small)
abstract class LiveSteamingSmallModel : ViewBindingEpoxyModelWithHolder<RvItemSteamingHeaderSmallBinding>() {
    @EpoxyAttribute
    lateinit var live: LiveRoomInfo
    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val binding = holder.viewBinding as RvItemSteamingHeaderSmallBinding
        ImageLoadManager.loadImage(binding.ivPortrait, live.liveUser.avatar)
        // The GIF comes from a raw resource, not from the room data, so every bound item requests
        // the same animation.
        ImageLoadManager.loadImage(binding.ivStreaming, R.raw.gif_streaming)
        // Only the portrait gets clickListener here, and no other view in the item is given one.
        binding.ivPortrait.setOnClickListener(clickListener)
    }
}
