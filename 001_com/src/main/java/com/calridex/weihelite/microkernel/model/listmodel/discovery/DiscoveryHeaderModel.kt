/*
 * Epoxy header row for the discovery list. When the row is bound, it fills a rounded banner from
 * the model's advertisement list and sets click listeners on the shortcut entries. Tapping a
 * banner page opens that page's advertisement through AdvertisementUtil. The moments entry opens
 * the user's moments screen, and the short-video entry starts ShortVideoMainActivity.
 */
package com.calridex.weihelite.microkernel.model.listmodel.discovery

import android.content.Intent
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemNearlyDiscoveryHeaderBinding
import com.calridex.weihelite.microkernel.model.api.discovery.Advertisement
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.ui.main.banner.MicroDiscoveryBannerAdapter
import com.calridex.weihelite.microkernel.ui.memonts.MyMomentsActivity
import com.calridex.weihelite.shortvideo.feature.homepage.ShortVideoMainActivity
import com.calridex.weihelite.utils.AdvertisementUtil
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils

@EpoxyModelClass(layout = R.layout.item_nearly_discovery_header)
abstract class DiscoveryHeaderModel : ViewBindingEpoxyModelWithHolder<ItemNearlyDiscoveryHeaderBinding>() {
    @EpoxyAttribute
    lateinit var advertisementList: List<Advertisement>

    private fun ItemNearlyDiscoveryHeaderBinding.setupBanner(adrtisementList: List<Advertisement>) {
        // A new adapter is built from the model's list on every bind, so a recycled header shows
        // the current list.
        val adapter = MicroDiscoveryBannerAdapter(advertisementList)
        banner.apply {
            setAdapter(adapter)
            setIndicator(CircleIndicator(banner.context))
            // The position indexes the same list the adapter was built from, so page 2 opens the
            // third advertisement.
            setOnBannerListener { _, position ->
                val item = advertisementList[position]
                AdvertisementUtil.openAdvertisement(banner.context, item)
            }
            // Sets a 5 dp corner radius, converted to pixels; at density 3 that gives 15 px.
            setBannerRound(BannerUtils.dp2px(5f).toFloat())
        }
    }

    private fun ItemNearlyDiscoveryHeaderBinding.setupClickEvent() {
        llLive.setOnClickListener {
        }
        llMoments.setOnClickListener {
            //我的朋友圈
            MyMomentsActivity.openMyMoments(root.context)
        }
        llSmallVideo.setOnClickListener {
            // An explicit intent with no extras or flags, started from the row's context.
            val intent = Intent(root.context, ShortVideoMainActivity::class.java)
            root.context.startActivity(intent)
        }
        llMicroMessage.setOnClickListener {
        }
    }

    /**
     * Both helpers run on every bind, so the adapter and all the listeners are replaced each time
     * the row is reused.
     */
    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        (holder.viewBinding as ItemNearlyDiscoveryHeaderBinding).apply {
            setupBanner(advertisementList)
            setupClickEvent()
        }
    }
}
