/*
 * Binds one interactive-message row: the sender's portrait and nickname, either action text or an
 * icon in the same slot, the action time and title, and an optional preview image with a play
 * badge. Taps are debounced. A row tap opens a dynamic detail or a short-video playlist depending
 * on dynamicType, a portrait tap opens the sender's profile, and a long press hands the message to
 * onLongClick.
 */
package com.calridex.weihelite.microkernel.model.listmodel.message

import android.app.Activity
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemInteractiveMessageBinding
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.ui.dynamic.DynamicDetailActivity
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.model.message.BaseAppMessageContent
import com.calridex.weihelite.model.message.InteractiveMessage
import com.calridex.weihelite.shortvideo.feature.playlist.SVPlayListActivity
import com.calridex.weihelite.ui.activity.UserDetailActivity

/************************************
 * 互动消息 cell epoxy
 ************************************/
@EpoxyModelClass(layout = R.layout.item_interactive_message)
abstract class InteractiveMsgItemModel:ViewBindingEpoxyModelWithHolder<ItemInteractiveMessageBinding>() {
    @EpoxyAttribute
    lateinit var interactiveMessage: InteractiveMessage

    @EpoxyAttribute lateinit var onLongClick: (BaseAppMessageContent) -> Boolean

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        // The cast holds because this model inflates item_interactive_message, which matches the
        // binding type.
        val binding = holder.viewBinding as ItemInteractiveMessageBinding

        ImageLoadManager.loadPortrait(binding.ivPortrait,interactiveMessage.fromPortraitUri)
        binding.tvNickname.text = interactiveMessage.fromNickName

        // Only one of text and icon is shown: a null or empty iconUrl shows actionContent, and any
        // other value shows the icon in its place.
        if(interactiveMessage.iconUrl.isNullOrEmpty()){
            binding.tvContent.visibility =View.VISIBLE
            binding.ivIcon.visibility =View.GONE
            binding.tvContent.text = interactiveMessage.actionContent
        }else{
            binding.tvContent.visibility =View.GONE
            binding.ivIcon.visibility =View.VISIBLE
            ImageLoadManager.loadImage(binding.ivIcon, interactiveMessage.iconUrl)
        }



        binding.apply {
            tvTime.text = TimeUtil.getTimeString(interactiveMessage.actionTime)
            tvActionTitle.text =  interactiveMessage.actionTitle
        }

        // Without a preview, the play badge is hidden too, whatever the type fields hold.
        if(interactiveMessage.previewUrl.isNullOrEmpty()){
            binding.ivRightImage.visibility =View.GONE
            binding.ivPlay.visibility =View.GONE
        }
        else{
            binding.ivRightImage.visibility =View.VISIBLE
            ImageLoadManager.loadImage(binding.ivRightImage, interactiveMessage.previewUrl)

            // The play badge shows when either field is 2 and a preview exists; it is hidden
            // otherwise.
            if(interactiveMessage.dataType==2 || interactiveMessage.dynamicType==2){
                binding.ivPlay.visibility =View.VISIBLE
            }else{
                binding.ivPlay.visibility =View.GONE
            }
        }

        // Only dynamicType 1 or 2 navigates. For example, a value of 0 or 3 leaves the tap with no
        // effect.
        binding.root.clickWithDebounce {
            if(interactiveMessage.dynamicType==1){
                // The context is cast to Activity, so this row must sit in a view whose context is
                // an Activity.
                DynamicDetailActivity.openDynamicDetail((binding.root.context as Activity), interactiveMessage.dataId)
            }else if(interactiveMessage.dynamicType==2){
                // The playlist receives the content id together with toUserId.
                SVPlayListActivity.openPlayListShare(binding.root.context, interactiveMessage.dataId,interactiveMessage.toUserId)
           }

        }

        // The returned Boolean decides whether the long press is consumed.
        binding.root.setOnLongClickListener { onLongClick(interactiveMessage) }

        // The portrait has its own debounced listener, so tapping it opens the sender's profile
        // (fromUserId, openFrom 8) instead of running the row's action.
        binding.ivPortrait.clickWithDebounce {
            UserDetailActivity.openFriendDetail(binding.root.context,openFrom =8,friendUserId = interactiveMessage.fromUserId)
        }
    }
}
