/*
 * Binds a text-only system notice into an Epoxy row with date, title and body, and picks tap
 * behaviour from its link in the same three ways as the image variant. This variant has no image
 * and no more-arrow to toggle.
 */
package com.calridex.weihelite.ui.listmodel

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemSystemNoticeTextBinding
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.model.SystemNoticeItem
import com.calridex.weihelite.ui.activity.SystemNoticeWebActivity

@EpoxyModelClass(layout = R.layout.item_system_notice_text)
abstract class SystemNoticeTextModel : ViewBindingEpoxyModelWithHolder<ItemSystemNoticeTextBinding>() {

    @EpoxyAttribute
    lateinit var sysNoticeItem: SystemNoticeItem

    @EpoxyAttribute
    lateinit var openAd: (String) -> Unit

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        // As in the image model, the cast must match the layout declared in the annotation.
        val binding = holder.viewBinding as ItemSystemNoticeTextBinding
        binding.tvTime.text = TimeUtil.dateToString(sysNoticeItem.createTime,"yyyy/MM/dd")
        binding.tvTitle.text = sysNoticeItem.title
        binding.tvContent.text = sysNoticeItem.content
        // The branches are checked in order, so the !! in the second branch is reached only after
        // the link has been found non-empty.
        when {
            sysNoticeItem.linkUrl.isNullOrEmpty() -> {
                // The listener is cleared so that a recycled row cannot keep the previous notice's
                // click action.
                binding.root.setOnClickListener(null)
            }
            sysNoticeItem.linkUrl!!.contains("static.jrongjie.com/zjsdk_project/pointsmall/weihe", true) -> {
                binding.root.clickWithDebounce {
                    openAd(sysNoticeItem.linkUrl!!)
                }
            }
            else -> {
                binding.root.clickWithDebounce {
                    SystemNoticeWebActivity.start(binding.root.context, sysNoticeItem.linkUrl, "系统公告")
                }
            }
        }
    }
}
