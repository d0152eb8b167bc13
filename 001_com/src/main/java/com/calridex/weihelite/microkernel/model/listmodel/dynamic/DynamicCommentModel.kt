/*
 * Binds one top-level comment row in a dynamic's comment list, showing avatar, nickname, text,
 * relative time and reply count. When the comment answers another user, the text becomes a
 * spannable in which that user's nickname is a theme-coloured, tappable link to their profile.
 * Reply, show-more and delete are not handled here but handed to lambda attributes set by whoever
 * builds the list. The long-press menu depends on how the current IM user relates to the dynamic's
 * author and the comment's author. Every lateinit attribute must be set before bind, because bind
 * and the listeners it installs read them directly.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dynamic

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.fragment.app.FragmentManager

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemDynamicCommentLevel1Binding
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.microkernel.model.api.dynamic.CommentData
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.microkernel.widget.commentwidget.CustomLinkMovementMethod
import com.calridex.weihelite.ui.activity.UserDetailActivity
import com.calridex.weihelite.ui.activity.report.ReportActivity
import com.calridex.weihelite.ui.dialog.BottomSelectListDialog

@EpoxyModelClass(layout = R.layout.item_dynamic_comment_level_1)
abstract class DynamicCommentModel : ViewBindingEpoxyModelWithHolder<ItemDynamicCommentLevel1Binding>() {

    /**
     * The dynamic that owns this comment; only its fromUser.userId is read, to decide whether the
     * current user may moderate.
     */
    @EpoxyAttribute
    lateinit var dynamicData: DynamicData

    @EpoxyAttribute
    lateinit var commentData: CommentData

    /**
     * When true, a long-press offers delete even if the current user neither wrote this comment
     * nor owns the dynamic.
     */
    @EpoxyAttribute
    open var isParentCommentSelfSend: Boolean = false

    @EpoxyAttribute
    lateinit var fragmentManager: FragmentManager

    /**
     * Each callback below receives this row's commentData; the caller decides what replying,
     * expanding or deleting does.
     */
    @EpoxyAttribute
    lateinit var replyComment: (CommentData) -> Unit

    @EpoxyAttribute
    lateinit var showMoreComment: (CommentData) -> Unit

    @EpoxyAttribute
    lateinit var deleteComment: (CommentData) -> Unit

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        // The holder exposes the binding without this layout's type, so it is cast to reach the
        // row's views.
        val viewBinding = holder.viewBinding as ItemDynamicCommentLevel1Binding
        ImageLoadManager.loadImage(viewBinding.ivPortrait, commentData.portraitUri)
        viewBinding.tvNickname.text = commentData.nickName
        // A reply target whose userId is 0 counts as no target, and the comment is shown as plain
        // content.
        if (commentData.replyUser != null && commentData.replyUser.userId != 0) {
            val replyUser = String.format(
                "回复%s：%s",
                commentData.replyUser.nickName,
                commentData.comContent
            )
            val spannableString = SpannableStringBuilder(replyUser)
            // Tapping the nickname range opens the replied user's profile; updateDrawState keeps
            // the link colour but removes the default underline.
            val stringBuilder = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    UserDetailActivity.openFriendDetail(
                        viewBinding.tvCommentContent.context,
                        commentData.replyUser.userId.toString(),
                        8
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }
            // the replied user's nickname starts right after the two-character prefix
            spannableString.setSpan(
                stringBuilder,
                2,
                2 + commentData.replyUser.nickName.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // A second span over the same range gives the nickname the app's main theme colour.
            val color: ForegroundColorSpan = ForegroundColorSpan(
                viewBinding.tvCommentContent.context.resources.getColor(
                    R.color.main_theme_color
                )
            )
            spannableString.setSpan(
                color,
                2,
                2 + commentData.replyUser.nickName.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Without a link movement method the TextView passes no taps to the ClickableSpan, so
            // the nickname would not respond.
            viewBinding.tvCommentContent.movementMethod = CustomLinkMovementMethod.getInstance();
            viewBinding.tvCommentContent.text = spannableString
        } else {
            viewBinding.tvCommentContent.text =
                commentData.comContent
        }
        viewBinding.tvTime.text = TimeUtil.getTimeString(commentData.createTime)
        // replyUser.userId is numeric (it is compared with 0 above) and needs toString, while
        // commentData.userId is passed as is.
        viewBinding.ivPortrait.setOnClickListener {
            UserDetailActivity.openFriendDetail(
                viewBinding.root.context,
                commentData.userId,
                8
            )
        }

        // The menu is chosen as follows: the dynamic's author long-pressing someone else's comment
        // gets delete and report; the comment's author, or the parent comment's author, gets
        // delete only; everyone else gets no menu.
        viewBinding.root.setOnLongClickListener {
            val isAdmin = IMManager.getInstance().currentId!!
                .contentEquals(dynamicData.fromUser.userId)
            val isSelfSend = IMManager.getInstance().currentId!!
                .contentEquals(commentData.userId)
            // A dynamic's author pressing their own comment fails this test and falls through to
            // the delete-only branch.
            if (isAdmin && !isSelfSend) {
                val bottomSelectListDialog = BottomSelectListDialog()
                bottomSelectListDialog.selectItems(
                    BottomSelectListDialog.SelectItem("删除评论") {
                        deleteComment.invoke(commentData)
                    },
                    BottomSelectListDialog.SelectItem("举报") {
                        ReportActivity.start(
                            viewBinding.root.context,
                            commentData.userId,
                            commentData.nickName,
                            3
                        )
                    }
                )
                bottomSelectListDialog.show(fragmentManager, "self manager dialog")
            } else if (isSelfSend || isParentCommentSelfSend) {
                val bottomSelectListDialog = BottomSelectListDialog()
                bottomSelectListDialog.selectItems(
                    BottomSelectListDialog.SelectItem("删除评论") {
                        deleteComment.invoke(commentData)
                    }
                )
                bottomSelectListDialog.show(fragmentManager, "self send dialog")
            }
            // Returning true consumes the long-press in every case, including when no dialog is
            // shown.
            return@setOnLongClickListener true
        }

        // For example, replyCount 3 shows the count text and reveals the show-more row; 0 or less
        // hides it.
        if (commentData.replyCount > 0) {
            viewBinding.tvReplyCount.text = "共${commentData.replyCount}条回复 >"
            viewBinding.llShowMore.visibility = View.VISIBLE
        } else {
            viewBinding.llShowMore.visibility = View.GONE
        }
        // This listener is set even while the row is hidden; a hidden row cannot be tapped, so it
        // does nothing then.
        viewBinding.llShowMore.setOnClickListener {
            showMoreComment.invoke(commentData)
        }

        viewBinding.tvReply.setOnClickListener {
            replyComment.invoke(commentData)
        }

    }
}
