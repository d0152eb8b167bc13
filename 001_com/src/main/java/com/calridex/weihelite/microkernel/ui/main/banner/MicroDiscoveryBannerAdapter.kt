/*
 * Binds each banner page's image view to one advertisement's image URL, cropped to fill the page.
 */
package com.calridex.weihelite.microkernel.ui.main.banner

import android.widget.ImageView
import com.calridex.weihelite.microkernel.model.api.discovery.Advertisement
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/** Banner pages showing each advertisement's image. */
class MicroDiscoveryBannerAdapter(list: List<Advertisement>) : BannerImageAdapter<Advertisement>(list) {
    /**
     * Scale type is set again on every bind because holders are reused across pages.
     */
    override fun onBindView(holder: BannerImageHolder, data: Advertisement, position: Int, size: Int) {
        holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        ImageLoadManager.loadImage(holder.imageView, data.imgUrl)
    }
}
