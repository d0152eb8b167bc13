/*
 * Epoxy row for one entry in the new-friends list, driven by a NewFriendInfo and three click
 * callbacks. bind fills in the name, portrait and message and wires the agree, ignore and row
 * clicks. It then picks which controls to show from the entry's friend status. For an existing
 * friend the row click is replaced, so it opens a private chat through startChat instead of
 * calling onItemClick.
 */
package com.calridex.weihelite.ui.listmodel

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.NewFriendsItemUserShip31Binding
import com.calridex.weihelite.db.model.FriendStatus
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.model.newfriend.NewFriendInfo
import com.calridex.weihelite.utils.ImageLoaderUtils
import io.rong.imlib.model.Conversation
import java.util.Locale

@EpoxyModelClass(layout = R.layout.new_friends_item_user_ship_3_1)
abstract class NewFriendItemModel : ViewBindingEpoxyModelWithHolder<NewFriendsItemUserShip31Binding>() {
    @EpoxyAttribute
    lateinit var info: NewFriendInfo

    @EpoxyAttribute
    lateinit var onAgreeClick: (info: NewFriendInfo) -> Unit

    @EpoxyAttribute
    lateinit var onIgnoreClick: (info: NewFriendInfo) -> Unit

    @EpoxyAttribute
    lateinit var onItemClick: (info: NewFriendInfo) -> Unit


    // Opens the private conversation with the given user through the rong:// deep link
    open fun startChat(context: Context?, userId: String?) {
        // A null context, or a null or empty user id, ends the call before any link is built.
        if (context == null || TextUtils.isEmpty(userId)) {
            return
        }
        val packageName = context.applicationContext.applicationInfo.packageName
        val uri = Uri.parse("rong://$packageName").buildUpon()
            .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().lowercase(Locale.US))
            .appendQueryParameter("targetId", userId).build()
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Limiting the intent to this app's package stops another app that handles the rong scheme
        // from receiving it.
        intent.setPackage(packageName)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }


    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.viewBinding<NewFriendsItemUserShip31Binding>()?.run {
            // Name and portrait are set only when the entry carries a user. Otherwise these views
            // keep whatever they showed before.
            if (info.user != null) {
                tvName.text = info.nickName
                ImageLoaderUtils.displayUserPortraitImage(
                    info.user.portraitUri, ivNewHeader
                )
            }
            // With no request message, a fallback text made of a fixed prefix plus the nickname is
            // shown.
            if (info.msg.isNullOrEmpty()) {
                tvMessage.text = "我是" + info.nickName
            } else {
                tvMessage.text = info.msg
            }
            btnAgree.setOnClickListener {
                // The agree callback runs only for a received request. A click on a row in any
                // other state does nothing here.
                if (info.status == FriendStatus.RECEIVE_REQUEST.statusCode)
                    onAgreeClick(info)
            }

            btnIgnore.setOnClickListener {
                onIgnoreClick(info)
            }

            root.setOnClickListener {
                onItemClick(info)
            }
            // The stored status code is mapped back to a FriendStatus. Any result not listed below
            // goes to the else branch, which shows the deleted label.
            when (FriendStatus.getStatus(info.status)) {
                FriendStatus.RECEIVE_REQUEST -> {
                    btnAgree.visibility = View.VISIBLE
                    btnIgnore.visibility = View.VISIBLE
                    tvState.visibility = View.GONE
                }

                FriendStatus.SEND_REQUEST -> {
                    btnAgree.visibility = View.GONE
                    btnIgnore.visibility = View.GONE
                    tvState.visibility = View.VISIBLE
                    tvState.setText(R.string.seal_new_friend_request)
                }

                FriendStatus.IGNORE_REQUEST -> {
                    btnAgree.visibility = View.GONE
                    btnIgnore.visibility = View.GONE
                    tvState.visibility = View.VISIBLE
                    tvState.setText(R.string.seal_new_friend_ignore)
                }

                FriendStatus.IS_FRIEND -> {
                    btnAgree.visibility = View.GONE
                    btnIgnore.visibility = View.GONE
                    tvState.visibility = View.VISIBLE
                    tvState.setText(R.string.seal_new_friend_added)
                    // This is set after the generic row listener above, so it replaces it. A tap
                    // on an existing friend opens the chat instead of calling onItemClick.
                    root.setOnClickListener {
                        startChat(root.context, info.user.id)
                    }
                }

                else -> {
                    btnAgree.visibility = View.GONE
                    btnIgnore.visibility = View.GONE
                    tvState.visibility = View.VISIBLE
                    tvState.setText(R.string.seal_new_friend_deleted)

                }
            }
        }
    }
}
