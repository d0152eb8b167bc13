/*
 * Binds one system notice that has a banner image into an Epoxy list row, showing the creation
 * date as year/month/day, the image, the title and the body. Epoxy sets sysNoticeItem and openAd
 * before bind runs, and bind reads both. The notice's link decides what a tap does. With no link,
 * the more-arrow is hidden and the click listener is removed. A link matching the points-mall path
 * is handed to openAd, and any other link opens SystemNoticeWebActivity. Each branch sets the
 * arrow and listener explicitly, so a recycled row keeps nothing from the notice it showed before.
 */
package com.calridex.weihelite.ui.listmodel

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemSystemNoticeImageBinding
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.model.SystemNoticeItem
import com.calridex.weihelite.ui.activity.SystemNoticeWebActivity

@EpoxyModelClass(layout = R.layout.item_system_notice_image)
abstract class SystemNoticeImageModel : ViewBindingEpoxyModelWithHolder<ItemSystemNoticeImageBinding>() {

    @EpoxyAttribute
    lateinit var sysNoticeItem: SystemNoticeItem

    @EpoxyAttribute
    lateinit var openAd: (String) -> Unit

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        // The cast relies on the layout named in the annotation producing this binding type; a
        // different layout would throw ClassCastException here.
        val binding = holder.viewBinding as ItemSystemNoticeImageBinding
        binding.tvTime.text = TimeUtil.dateToString(sysNoticeItem.createTime,"yyyy/MM/dd")
        ImageLoadManager.loadImage(binding.ivImage, sysNoticeItem.bannerImgUrl)
        binding.tvTitle.text = sysNoticeItem.title
        binding.tvContent.text = sysNoticeItem.content
        // Null and "" are treated alike, so a notice with an empty link is not tappable.
        if (sysNoticeItem.linkUrl.isNullOrEmpty()) {
            binding.ivMore.visibility = View.GONE
            binding.root.setOnClickListener(null)
        } else {
            binding.ivMore.visibility = View.VISIBLE
            // Points-mall links are opened through the ad callback, others in the notice web page
            if (sysNoticeItem.linkUrl!!.contains("static.jrongjie.com/zjsdk_project/pointsmall/weihe", true)) {
                binding.root.clickWithDebounce {
                    // The lambda reads sysNoticeItem when the tap happens rather than when bind
                    // runs.
                    openAd(sysNoticeItem.linkUrl!!)
                }
            } else {
                binding.root.clickWithDebounce {
                    // The link and a fixed text argument are passed, and the row's context starts
                    // the activity.
                    SystemNoticeWebActivity.start(binding.root.context, sysNoticeItem.linkUrl, "系统公告")
                }
            }
        }
    }
}
