/*
 * Epoxy row for one SpecialMessage. bind formats sendTimeStamp through TimeUtil, fills the title
 * and content, and routes a long press to onLongClick with the message. Both attributes are
 * lateinit, so the controller must set them before the model is bound, or bind throws.
 */
package com.calridex.weihelite.microkernel.model.listmodel.message

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemNotifyMessageBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.model.message.BaseAppMessageContent
import com.calridex.weihelite.model.message.SpecialMessage

/** One notification of a message category: time, title and text; a long press offers deletion. */
@EpoxyModelClass(layout = R.layout.item_notify_message)
abstract class NotifyMessageItemModel : ViewBindingEpoxyModelWithHolder<ItemNotifyMessageBinding>() {

    @EpoxyAttribute
    lateinit var specialMessage: SpecialMessage

    @EpoxyAttribute
    lateinit var onLongClick: (BaseAppMessageContent) -> Boolean

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val binding = holder.viewBinding as ItemNotifyMessageBinding
        binding.tvTime.text = TimeUtil.getTimeString(specialMessage.sendTimeStamp)
        binding.tvTitle.text = specialMessage.title
        binding.tvContent.text = specialMessage.content
        // The callback's Boolean goes back to the view: true consumes the long press, so no click
        // follows it.
        binding.root.setOnLongClickListener { onLongClick(specialMessage) }
    }
}
