/*
 * Binds a greeting-card message into one Epoxy list row: it loads the portrait, sets the gender
 * icon, nickname and message text, then switches the action area on whether the sender is already
 * a friend. Friends get a button that opens a private RongIM chat, while others see the send time
 * and a button that passes the message text to onMsgShowClick. Tapping the row opens the sender's
 * profile, and a long press hands the whole message to onLongClick. All three lateinit attributes
 * must be set before bind runs, or reading them throws.
 */
package com.calridex.weihelite.microkernel.model.listmodel.message

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemGreetMessageBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.model.message.BaseAppMessageContent
import com.calridex.weihelite.model.message.GreetMessage
import com.calridex.weihelite.ui.activity.UserDetailActivity
import io.rong.imkit.RongIM

/************************************
 * 交友卡片消息 epoxy item
 ************************************/
@EpoxyModelClass(layout = R.layout.item_greet_message)
abstract class GreetMessageItemModel: ViewBindingEpoxyModelWithHolder<ItemGreetMessageBinding>() {
    @EpoxyAttribute
    lateinit var greetMessage: GreetMessage

    /**
     * Receives only the message text, not the message object, and is wired only for non-friend
     * rows.
     */
    @EpoxyAttribute lateinit var onMsgShowClick: (String) -> Unit

    /**
     * The returned Boolean becomes the long-click listener's result, so returning true consumes
     * the press.
     */
    @EpoxyAttribute lateinit var onLongClick: (BaseAppMessageContent) -> Boolean

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        // The cast holds only because this model inflates item_greet_message, which matches the
        // binding type.
        val binding = holder.viewBinding as ItemGreetMessageBinding

        ImageLoadManager.loadPortrait(binding.ivPortrait,greetMessage.portraitUri)

        // Any value other than the two expected gender strings, including an empty one, hides the
        // icon with GONE so it takes no space.
        when(greetMessage.gender){
            "男" ->{
                binding.ivGender.visibility = View.VISIBLE
                binding.ivGender.setImageResource(R.drawable.ic_user_profile_sex_male)
            }
            "女" ->{
                binding.ivGender.visibility = View.VISIBLE
                binding.ivGender.setImageResource(R.drawable.ic_user_profile_sex_female)
            }
            else ->binding.ivGender.visibility = View.GONE
        }

        binding.tvNickname.text = greetMessage.nickName
        binding.tvDesc.text = greetMessage.msgContent

        binding.root.setOnClickListener {
            // The listener is set again on every bind, so a recycled view always opens the profile
            // of the message now bound; openFrom is passed as 11.
            UserDetailActivity.openFriendDetail(binding.root.context, greetMessage.userId,openFrom =11) }

        // Each branch sets the visibility of all three views because recycled rows keep the last
        // row's state; without this, a friend row's button could show on a non-friend row.
        if(greetMessage.isFriend){
            binding.apply {
                btnViewMsg.visibility = View.GONE
                tvTime.visibility = View.GONE

                btnAlreadyAdded.visibility = View.VISIBLE
                btnAlreadyAdded.setOnClickListener {
                    // RongIM's startPrivateChat takes userId as the chat target and nickName as
                    // the title.
                    RongIM.getInstance().startPrivateChat(binding.root.context, greetMessage.userId,greetMessage.nickName)
                }
            }
        }
        else{
            binding.apply {
                btnViewMsg.visibility = View.VISIBLE
                tvTime.visibility = View.VISIBLE
                btnAlreadyAdded.visibility = View.GONE

                // The time is filled only here because tvTime is hidden for friends.
                tvTime.text = TimeUtil.getTimeString(greetMessage.sendTimeStamp)

                btnViewMsg.setOnClickListener {
                    onMsgShowClick(greetMessage.msgContent)
                }
            }
        }

        binding.root.setOnLongClickListener { onLongClick(greetMessage) }

    }
}
