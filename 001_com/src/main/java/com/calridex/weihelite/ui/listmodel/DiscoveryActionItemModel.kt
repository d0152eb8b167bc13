/*
 * Binds one discovery entry. It picks either a local image resource or a remote picture URL for
 * the icon, shows the title, and passes the whole DiscoveryAction to actionClick when the row is
 * tapped.
 */
package com.calridex.weihelite.ui.listmodel

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemDiscoveryActionBinding
import com.calridex.weihelite.microkernel.model.api.discovery.DiscoveryAction
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager

@EpoxyModelClass(layout = R.layout.item_discovery_action)
abstract class DiscoveryActionItemModel :
        ViewBindingEpoxyModelWithHolder<ItemDiscoveryActionBinding>() {

    @EpoxyAttribute
    lateinit var discoveryAction: DiscoveryAction

    @EpoxyAttribute
    lateinit var actionClick: (discoveryAction: DiscoveryAction) -> Unit

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val binding = holder.viewBinding as ItemDiscoveryActionBinding

        // Only -1 falls back to the URL, so for example picResId = -1 loads picurl, and any other
        // value, even 0, goes to the resource overload.
        if (discoveryAction.picResId != -1){
            ImageLoadManager.loadImage(binding.ivActionImg, discoveryAction.picResId)
        }else{

            ImageLoadManager.loadImage(binding.ivActionImg, discoveryAction.picurl)
        }

       binding.tvActionTitle.text = discoveryAction.title

        // This listener is replaced on each bind and captures this model's discoveryAction.
        binding.root.setOnClickListener {
            actionClick(discoveryAction)
        }
    }
}
