/*
 * Shows a list of Advertisement entries as a swiping banner with a circle indicator inside an
 * Epoxy list row. A tap opens the entry at the tapped position through AdvertisementUtil.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dynamic

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemDynamicBannerBinding
import com.calridex.weihelite.microkernel.model.api.discovery.Advertisement
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.ui.main.banner.MicroDiscoveryBannerAdapter
import com.calridex.weihelite.utils.AdvertisementUtil
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils

@EpoxyModelClass(layout = R.layout.item_dynamic_banner)
abstract class DynamicBannerModel : ViewBindingEpoxyModelWithHolder<ItemDynamicBannerBinding>() {

    @EpoxyAttribute
    lateinit var advertisementList: List<Advertisement>

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)

        val binding = holder.viewBinding as ItemDynamicBannerBinding

        // A new adapter is built on every bind, so a changed advertisementList shows up when the
        // model rebinds.
        val bannerAdapter = MicroDiscoveryBannerAdapter(advertisementList)
        binding.banner.setAdapter(bannerAdapter)
        binding.banner.setIndicator(
            CircleIndicator(binding.root.context)) // 指示器
        // The data argument is ignored, and the entry is read again from advertisementList by
        // position. This works because the adapter was built from this same list.
        binding.banner.setOnBannerListener { data, position ->
            AdvertisementUtil.openAdvertisement(
                binding.root.context,
                advertisementList[position]
            )
        }
        // The 5 dp gap between indicator dots is converted to pixels.
        binding.banner.setIndicatorSpace(BannerUtils.dp2px(5f))

    }

}
