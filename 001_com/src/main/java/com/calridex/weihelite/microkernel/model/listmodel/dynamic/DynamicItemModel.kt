/*
 * Binds one feed post, held in dynamicData, into an Epoxy item and wires its taps. bind fills the
 * header (portrait, name, time and place, VIP and ID markers, the privacy icon), then the text and
 * video cover, then the footer counts and labels, and finally the click handlers. Actions the list
 * owns (detail, like, comment, reward, delete, uninterested) go back through the callback
 * attributes, while profile, chat, greeting, map and report screens open directly from here.
 * Whether the signed-in IM user is the author, compared by user ID, decides which more-control and
 * privacy icon appear and what the more tap does.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dynamic

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemDynamicContent31Binding
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.ui.dynamic.dialog.DynamicMorePopWindow
import com.calridex.weihelite.microkernel.ui.memonts.MomentPrivacyDetailActivity
import com.calridex.weihelite.microkernel.ui.memonts.location.AMapLocationViewActivity
import com.calridex.weihelite.microkernel.ui.nearly.NearlySendGreetMsgActivity
import com.calridex.weihelite.microkernel.utils.CountUtil
import com.calridex.weihelite.microkernel.utils.MomentsUtil
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.ui.activity.UserDetailActivity
import com.calridex.weihelite.ui.activity.report.ReportActivity
import com.calridex.weihelite.utils.ToastUtils
import io.rong.imkit.RongIM
import java.math.BigDecimal

@SuppressLint("NonConstantResourceId")
@EpoxyModelClass(layout = R.layout.item_dynamic_content_3_1)
abstract class DynamicItemModel : ViewBindingEpoxyModelWithHolder<ItemDynamicContent31Binding>() {

    @EpoxyAttribute
    lateinit var dynamicData: DynamicData

    @EpoxyAttribute
    var deleteClick: ((DynamicData) -> Unit)? = null

    @EpoxyAttribute
    lateinit var openDetail: ((DynamicData) -> Unit)

    /**
     * This and the next two callbacks are only invoked from their footer rows; nothing here
     * changes the like icon or counts after a tap, so the new state appears only once the model is
     * rebound with updated data.
     */
    @EpoxyAttribute
    lateinit var likeClick: ((DynamicData) -> Unit)

    @EpoxyAttribute
    lateinit var commentClick: ((DynamicData) -> Unit)

    @EpoxyAttribute
    lateinit var rewardClick: ((DynamicData) -> Unit)

    /**
     * Only reachable from the more popup, which opens for posts by other users.
     */
    @EpoxyAttribute
    lateinit var uninterestedClick: ((DynamicData) -> Unit)

    public override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        // The cast holds only if the holder was inflated from this model's layout; any other
        // binding type throws ClassCastException.
        val viewBinding = holder.viewBinding as ItemDynamicContent31Binding
        // All four steps run on every bind because recycled views keep state from the previous
        // post, and each step resets the views it owns.
        setupHeader(viewBinding)
        setupContent(viewBinding)
        setupFooter(viewBinding)
        setupClickEvent(viewBinding)
    }

    @SuppressLint("SetTextI18n")
    private fun setupHeader(viewBinding: ItemDynamicContent31Binding) {
        viewBinding.includeHeader.iupPortrait.loadPortrait(dynamicData.fromUser.portraitUri)
        viewBinding.includeHeader.iupPortrait.setIsLiving(dynamicData.fromUser.isLive)
        viewBinding.includeHeader.tvNickname.text = dynamicData.fromUser.nickName
        val time = TimeUtil.getTimeString(dynamicData.publishTimeStamp)
        // Both fields must be non-empty for the place part; with province "A" and city "B" the
        // label reads "<time> · A-B", otherwise it is the time alone.
        if (!dynamicData.fromUser.province.isNullOrEmpty() && !dynamicData.fromUser.city.isNullOrEmpty()) {
            viewBinding.includeHeader.tvLocation.text =
                "$time · ${dynamicData.fromUser.province}-${dynamicData.fromUser.city}"
        } else {
            viewBinding.includeHeader.tvLocation.text = "$time"
        }
        // The author sees tvMore and others see ivMore; the popup for others is anchored on
        // ivMore, which is why that view is the visible one in that case.
        if (IMManager.getInstance().currentId == dynamicData.fromUser.userId) {
            viewBinding.includeHeader.ivMore.visibility = View.GONE
            viewBinding.includeHeader.tvMore.visibility = View.VISIBLE
        } else {
            viewBinding.includeHeader.ivMore.visibility = View.VISIBLE
            viewBinding.includeHeader.tvMore.visibility = View.GONE
        }
        // Only vipStatus 1 counts as VIP; every other value takes the default colour, and both
        // branches set a colour so a recycled view never keeps the VIP tint.
        if (dynamicData.fromUser.vipStatus == 1) {
            viewBinding.includeHeader.ivVipSign.visibility = View.VISIBLE
            viewBinding.includeHeader.tvNickname.setTextColor(
                ContextCompat.getColor(
                    viewBinding.root.context, R.color.textColorVip
                )
            )
        } else {
            viewBinding.includeHeader.ivVipSign.visibility = View.GONE
            viewBinding.includeHeader.tvNickname.setTextColor(
                ContextCompat.getColor(
                    viewBinding.root.context, R.color.textColor333333
                )
            )
        }
        // Passing all zeros removes the end drawable left by an earlier bind.
        if (dynamicData.fromUser.isPrettyChatID) {
            viewBinding.includeHeader.tvNickname.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_pretty_id_yes, 0
            )
        } else {
            viewBinding.includeHeader.tvNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    private fun setupContent(viewBinding: ItemDynamicContent31Binding) {
        // Same text already shown: only make it visible again
        if (!dynamicData.title.isNullOrEmpty()
            && dynamicData.title.contentEquals(viewBinding.tvContent.mText)
        ) {
            viewBinding.tvContent.visibility = View.VISIBLE
        } else if (dynamicData.title.isNullOrEmpty()) {
            viewBinding.tvContent.visibility = View.GONE
        } else {
            viewBinding.tvContent.visibility = View.VISIBLE
            viewBinding.tvContent.fullString = dynamicData.title
        }
        val context: Context = viewBinding.root.context
        // Both listeners are set again on each bind so the copy action and the detail callback use
        // the current title and post.
        viewBinding.tvContent.setOnClickListener { openDetail.invoke(dynamicData) }
        viewBinding.tvContent.setOnLongClickListener {
            MomentsUtil.showPopupMenu(context, {
                MomentsUtil.putTextIntoClip(context, dynamicData.title)
                ToastUtils.showToast("已复制")
            }, viewBinding.tvContent)
            // Returning true consumes the long press, so the short-click listener above does not
            // also fire.
            true
        }
        // The video row needs both a video object and a non-empty cover URL; a video with an empty
        // cover URL is hidden.
        if (dynamicData.video != null && !dynamicData.video.videoCoverUrl.isNullOrEmpty()) {
            viewBinding.llVideo.visibility = View.VISIBLE
            ImageLoadManager.loadImage(
                viewBinding.ivVideoCover, dynamicData.video.videoCoverUrl
            )
        } else {
            viewBinding.llVideo.visibility = View.GONE
        }
        // The privacy icon appears only on the author's own posts; kinds 2 to 5 show an icon,
        // while kind 1, any other value and every post by another user hide it.
        if (IMManager.getInstance().currentId == dynamicData.fromUser.userId) {
            when (dynamicData.kind) {
                1 -> {
                    viewBinding.includeHeader.ivPrivacyIcon.visibility = View.GONE
                    // Clearing the listener in every branch keeps a recycled view from carrying a
                    // detail-opening listener bound for an earlier post.
                    viewBinding.includeHeader.ivPrivacyIcon.setOnClickListener(null)
                }
                2 -> {
                    viewBinding.includeHeader.ivPrivacyIcon.visibility = View.VISIBLE
                    viewBinding.includeHeader.ivPrivacyIcon.setImageResource(R.drawable.ic_dynamic_privacy_private)
                    viewBinding.includeHeader.ivPrivacyIcon.setOnClickListener(null)
                }
                // Kinds 3 and 4 are the only ones whose icon opens the privacy detail screen,
                // keyed by the post's dataId.
                3 -> {
                    viewBinding.includeHeader.ivPrivacyIcon.visibility = View.VISIBLE
                    viewBinding.includeHeader.ivPrivacyIcon.setImageResource(R.drawable.ic_dynamic_privacy_who_can_see)
                    viewBinding.includeHeader.ivPrivacyIcon.setOnClickListener {
                        MomentPrivacyDetailActivity.openPrivacyDetail(
                            context, dynamicData.dataId
                        )
                    }
                }
                4 -> {
                    viewBinding.includeHeader.ivPrivacyIcon.visibility = View.VISIBLE
                    viewBinding.includeHeader.ivPrivacyIcon.setImageResource(
                        R.drawable.ic_dynamic_privacy_who_can_not_see
                    )
                    viewBinding.includeHeader.ivPrivacyIcon.setOnClickListener {
                        MomentPrivacyDetailActivity.openPrivacyDetail(
                            context, dynamicData.dataId
                        )
                    }
                }
                5 -> {
                    viewBinding.includeHeader.ivPrivacyIcon.visibility = View.VISIBLE
                    viewBinding.includeHeader.ivPrivacyIcon.setImageResource(R.drawable.ic_dynamic_privacy_public)
                    viewBinding.includeHeader.ivPrivacyIcon.setOnClickListener(null)
                }
                else -> {
                    viewBinding.includeHeader.ivPrivacyIcon.visibility = View.GONE
                    viewBinding.includeHeader.ivPrivacyIcon.setOnClickListener(null)
                }
            }
        } else {
            viewBinding.includeHeader.ivPrivacyIcon.visibility = View.GONE
            viewBinding.includeHeader.ivPrivacyIcon.setOnClickListener(null)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupFooter(viewBinding: ItemDynamicContent31Binding) {
        // location is forced with !!, so every post bound here must carry a location object even
        // when its landmark is empty.
        if (dynamicData.location!!.landmark.isNullOrEmpty()) {
            viewBinding.includeFooter.llDynamicDesc.visibility = View.GONE
        } else {
            viewBinding.includeFooter.llDynamicDesc.visibility = View.VISIBLE
            // With position "P" and landmark "L" the row reads "P L".
            viewBinding.includeFooter.tvDynamicLocation.text =
                "${dynamicData.location!!.position} ${dynamicData.location!!.landmark}"
        }
        if (dynamicData.isLike) {
            viewBinding.includeFooter.ivDynamicLike.setImageResource(R.drawable.ic_dynamic_like_checked)
        } else {
            viewBinding.includeFooter.ivDynamicLike.setImageResource(R.drawable.ic_dynamic_like)
        }
        try {
            // A positive count is formatted by CountUtil and zero or negative shows "点赞".
            val likesCount = dynamicData.likesCount.toInt()
            if (likesCount > 0) {
                viewBinding.includeFooter.tvDynamicLike.text = CountUtil.getCountString(likesCount)
            } else {
                viewBinding.includeFooter.tvDynamicLike.text = "点赞"
            }
        } catch (e: NumberFormatException) {
            // A likesCount that does not parse as an Int is shown exactly as received.
            viewBinding.includeFooter.tvDynamicLike.text = dynamicData.likesCount
        }
        try {
            // Zero or a negative count shows the icon and the "评论" label, and a positive count is
            // formatted by CountUtil. A non-numeric count leaves the views as they are.
            val commentCount = dynamicData.comNum.toInt()
            if (commentCount <= 0) {
                viewBinding.includeFooter.ivDynamicComment.setImageResource(R.drawable.ic_dynamic_comment)
                viewBinding.includeFooter.tvDynamicComment.text = "评论"
            } else {
                viewBinding.includeFooter.tvDynamicComment.text = CountUtil.getCountString(commentCount)
            }
        } catch (e: NumberFormatException) {
        }
        try {
            // Parsing through BigDecimal accepts decimal text and toInt drops the fraction, so
            // "3.9" becomes 3 and "0.5" becomes 0, which shows "礼物".
            val giftCount = BigDecimal(dynamicData.gift3008Num).toInt()
            if (giftCount <= 0) {
                viewBinding.includeFooter.tvDynamicReward.text = "礼物"
            } else {
                viewBinding.includeFooter.tvDynamicReward.text = CountUtil.getCountString(giftCount)
            }
        } catch (e: NumberFormatException) {
        }
        // The label matches the click branch below, which opens a chat for friends and the
        // greeting screen otherwise.
        if (dynamicData.fromUser.isFriend) {
            viewBinding.includeFooter.tvSayHi.text = "聊天"
        } else {
            viewBinding.includeFooter.tvSayHi.text = "打招呼"
        }
    }

    private fun setupClickEvent(viewBinding: ItemDynamicContent31Binding) {
        viewBinding.root.clickWithDebounce { openDetail.invoke(dynamicData) }
        viewBinding.includeHeader.iupPortrait.clickWithDebounce {
            // A tap on the portrait of a user who is live does nothing here.
            if (!dynamicData.fromUser.isLive) {
                UserDetailActivity.openFriendDetail(
                    viewBinding.root.context,
                    dynamicData.fromUser.userId,
                    8
                )
            }
        }
        viewBinding.includeFooter.tvSayHi.clickWithDebounce {
            // 如果是好友，跳转聊天，如果不是好友，跳转打招呼
            if (dynamicData.fromUser.isFriend) {
                RongIM.getInstance().startPrivateChat(
                    viewBinding.root.context, dynamicData.fromUser.userId, dynamicData.fromUser.nickName
                )
            } else {
                NearlySendGreetMsgActivity.openNearlyMsgSendActivity(
                    viewBinding.root.context,
                    dynamicData.fromUser.userId,
                    2
                )
            }
        }
        viewBinding.includeFooter.llDynamicDesc.clickWithDebounce {
            // The row is only visible when the landmark is non-empty, but the tap still reads
            // location with !!, like setupFooter does.
            AMapLocationViewActivity.openMap(
                viewBinding.root.context,
                dynamicData.location!!.latitude,
                dynamicData.location!!.longitude,
                dynamicData.location!!.landmark
            )
        }
        viewBinding.includeFooter.llDynamicLike.clickWithDebounce { likeClick.invoke(dynamicData) }
        viewBinding.includeFooter.llDynamicComment.clickWithDebounce { commentClick.invoke(dynamicData) }
        viewBinding.includeFooter.llDynamicReward.clickWithDebounce { rewardClick.invoke(dynamicData) }

        // isSelfSend is computed at tap time, so it follows the IM user signed in when the tap
        // happens, not the one at bind time.
        viewBinding.includeHeader.flMore.clickWithDebounce {
            val isSelfSend = IMManager.getInstance().currentId == dynamicData.fromUser.userId
            if (isSelfSend) {
                // The author gets no popup; the tap goes straight to deleteClick.
                deleteClick!!.invoke(dynamicData)
            } else {
                // This branch runs only for other users' posts, so isSelfSend is false here and
                // the popup is built with the flags false and true.
                DynamicMorePopWindow(
                    viewBinding.root.context,
                    isSelfSend,
                    !isSelfSend,
                    object : DynamicMorePopWindow.OnPopWindowItemClickListener {
                        override fun onDeleteClick() {
                            if (isSelfSend) {
                                deleteClick!!.invoke(dynamicData)
                            }
                        }

                        override fun onReportClick() {
                            ReportActivity.start(
                                viewBinding.root.context,
                                dynamicData.fromUser.userId,
                                dynamicData.fromUser.nickName
                            )
                        }

                        override fun onUninterestedClick() {
                            uninterestedClick.invoke(dynamicData)
                        }
                    }).showPopupWindow(viewBinding.includeHeader.ivMore)
            }
        }
    }
}
