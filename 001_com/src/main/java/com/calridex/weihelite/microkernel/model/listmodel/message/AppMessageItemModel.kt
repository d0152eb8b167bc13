/*
 * Shows one message category row, such as interactive, greeting, fans or notification messages,
 * with its icon, title, latest text and an unread badge, and sends a tap to the matching screen.
 * On every tap the caller-supplied doOnItemClick runs first, and then the classify value picks the
 * destination activity. Both attributes must be set through the generated builder before bind.
 */
package com.calridex.weihelite.microkernel.model.listmodel.message

import android.content.Intent
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemLastAppMessageBinding
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.microkernel.sp.MicroUserCache
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.ui.message.GreetMessageActivity
import com.calridex.weihelite.microkernel.ui.message.InteractiveMessageActivity
import com.calridex.weihelite.microkernel.ui.message.NotifyMessageActivity
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.model.message.AppMessage
import com.calridex.weihelite.model.message.LastAppMessage
import com.calridex.weihelite.shortvideo.feature.carelist.SVCareListActivity
import com.calridex.weihelite.shortvideo.model.api.user.SVUserInfo

@EpoxyModelClass(layout = R.layout.item_last_app_message)
abstract class AppMessageItemModel : ViewBindingEpoxyModelWithHolder<ItemLastAppMessageBinding>() {

    @EpoxyAttribute
    lateinit var lastAppMessage: LastAppMessage

    /**
     * Receives the bound LastAppMessage on each tap, before any activity is started.
     */
    @EpoxyAttribute
    lateinit var doOnItemClick: (LastAppMessage) -> Unit

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val binding = holder.viewBinding as ItemLastAppMessageBinding
        ImageLoadManager.loadImage(binding.ivMessageIcon, lastAppMessage.iconUrl)
        binding.tvClassifyName.text = lastAppMessage.title
        binding.tvLastMessage.text = lastAppMessage.desc
        // The badge is hidden at 0, uses a small background for one digit and a wider one for two
        // digits, and shows a capped 99+ label otherwise. Every branch sets visibility because a
        // recycled view keeps whatever state the previous row left.
        val count = lastAppMessage.unreadCount

        when {
            count == 0 -> {
                binding.tvUnreadDot.visibility = View.GONE
            }
            count in 1..9 -> {
                binding.tvUnreadDot.visibility = View.VISIBLE
                binding.tvUnreadDot.text = count.toString()
                binding.tvUnreadDot.setBackgroundResource(R.drawable.bg_unread_dot_within_10)
            }
            count in 10..99 -> {
                binding.tvUnreadDot.visibility = View.VISIBLE
                binding.tvUnreadDot.text = count.toString()
                binding.tvUnreadDot.setBackgroundResource(R.drawable.bg_unread_dot_within_100)
            }
            else -> {
                binding.tvUnreadDot.visibility = View.VISIBLE
                binding.tvUnreadDot.text = "99+"
                binding.tvUnreadDot.setBackgroundResource(R.drawable.bg_unread_dot_within_100)
            }
        }
        // Taken once per bind and captured by the click listener below.
        val context = binding.root.context
        binding.root.setOnClickListener {
            doOnItemClick.invoke(lastAppMessage)
            // Any category that matches none of the three known Classify values falls through to
            // the notification list, which receives the raw classify and title.
            when (lastAppMessage.classify) {
                AppMessage.Classify.INAV_MESSAGE.value -> {
                    context.startActivity(Intent(context, InteractiveMessageActivity::class.java))
                }
                AppMessage.Classify.GREET_MESSAGE.value -> {
                    // 打招呼消息
                    context.startActivity(Intent(context, GreetMessageActivity::class.java))
                }
                AppMessage.Classify.FANS_MESSAGE.value -> {
                    // 粉丝消息
                    val userInfo = SVUserInfo()
                    // The care list is opened for the signed-in user, built from the IM manager's
                    // current id and the nickname read from MicroUserCache at tap time.
                    userInfo.userId = IMManager.getInstance().currentId
                    userInfo.nickName = MicroUserCache(binding.root.context).microUserCache.nickName
                    SVCareListActivity.start(binding.root.context, userInfo, 1)
                }
                else -> {
                    //通知消息列表
                    NotifyMessageActivity.openNotifyMessage(context, lastAppMessage.classify, lastAppMessage.title)
                }
            }
        }
    }
}
