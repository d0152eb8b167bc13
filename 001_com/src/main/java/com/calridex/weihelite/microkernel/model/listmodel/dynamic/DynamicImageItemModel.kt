/*
 * Renders one image post as a card in an Epoxy list. Each bind fills in the header (author, time,
 * place, badges), the text and the nine-photo grid, then the footer counters, and finally sets
 * every tap handler. Actions that change data (like, comment, reward, not interested, delete, open
 * detail) go back to the host through lambda attributes. Profile, chat, greeting, map, report and
 * photo browsing are started directly from here. The viewer counts as the author when IMManager's
 * current id matches the post's userId, and that test decides the more button, the privacy badge
 * and the delete path.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dynamic

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemDynamicImageContent31Binding
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData
import com.calridex.weihelite.microkernel.model.entity.moments.PhotoBrowseInfo
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.ui.dynamic.dialog.DynamicMorePopWindow
import com.calridex.weihelite.microkernel.ui.memonts.MomentPrivacyDetailActivity
import com.calridex.weihelite.microkernel.ui.memonts.PhotoBrowseActivity
import com.calridex.weihelite.microkernel.ui.memonts.location.AMapLocationViewActivity
import com.calridex.weihelite.microkernel.ui.nearly.NearlySendGreetMsgActivity
import com.calridex.weihelite.microkernel.utils.CountUtil
import com.calridex.weihelite.microkernel.utils.MomentsUtil
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.microkernel.utils.view.getNinePhotoDrawableRects
import com.calridex.weihelite.search.model.api.SearchImage
import com.calridex.weihelite.ui.activity.UserDetailActivity
import com.calridex.weihelite.ui.activity.report.ReportActivity
import com.calridex.weihelite.utils.ToastUtils
import io.rong.imkit.RongIM
import java.math.BigDecimal

/**
 * Every lateinit attribute must be set before bind, because bind reads them all. deleteClick is
 * nullable but is invoked with !! when the viewer is the author, so the host must supply it for
 * the viewer's own posts.
 */
@EpoxyModelClass(layout = R.layout.item_dynamic_image_content_3_1)
abstract class DynamicImageItemModel : ViewBindingEpoxyModelWithHolder<ItemDynamicImageContent31Binding>() {

    /**
     * The post being shown. The click lambdas read this property when tapped, not when created, so
     * taps always act on the data from the latest bind.
     */
    @EpoxyAttribute
    lateinit var dynamicData: DynamicData

    // 点赞icon 点击回调
    @EpoxyAttribute
    lateinit var likeClick: (DynamicData) -> Unit

    // 评论icon 点击回调
    @EpoxyAttribute
    lateinit var commentClick: (DynamicData) -> Unit

    // 打赏icon 点击回调
    @EpoxyAttribute
    lateinit var rewardClick: (DynamicData) -> Unit

    // 不感兴趣
    @EpoxyAttribute
    lateinit var uninterestedClick: (DynamicData) -> Unit

    //详情
    @EpoxyAttribute
    lateinit var openDetail: (DynamicData) -> Unit

    //删除点击
    @EpoxyAttribute
    var deleteClick: ((DynamicData) -> Unit)? = null

    /**
     * Thumbnail URLs that feed the photo grid. They are rebuilt by convertImages on every bind and
     * stay null until the first bind.
     */
    private var imgUrlList: MutableList<String>? = null
    /**
     * Full-size URLs in the same order as imgUrlList, so one grid position indexes both lists.
     * Only the photo browser reads this list.
     */
    private var originalUrlList: MutableList<String>? = null

    /**
     * Assigns two new lists instead of clearing the old ones, then appends url and originalUrl for
     * each image in order. For example, three images give three entries in each list, and an empty
     * images list gives two empty lists.
     */
    private fun convertImages(images: List<SearchImage>) {
        imgUrlList = mutableListOf()
        originalUrlList = mutableListOf()

        images.forEach { image ->
            imgUrlList?.add(image.url)
            originalUrlList?.add(image.originalUrl)
        }
    }

    /**
     * Location line example: with province "Guangdong" and city "Shenzhen" it reads "<time> ·
     * Guangdong-Shenzhen". If either value is null or empty, only the time string is shown.
     */
    private fun setupHeader(binding: ItemDynamicImageContent31Binding) {
        binding.apply {
            with(includeHeader) {
                iupPortrait.loadPortrait(dynamicData.fromUser.portraitUri)
                tvNickname.text = dynamicData.fromUser.nickName
                val timeString = TimeUtil.getTimeString(dynamicData.publishTimeStamp)
                if (!dynamicData.fromUser.province.isNullOrEmpty() && !dynamicData.fromUser.city.isNullOrEmpty()) {
                    tvLocation.text =
                        "$timeString · ${dynamicData.fromUser.province}-${dynamicData.fromUser.city}"
                } else {
                    tvLocation.text = "$timeString"
                }
                //更多
                if (IMManager.getInstance().currentId.equals(dynamicData.fromUser.userId)) {
                    // The author sees tvMore and not ivMore; everyone else sees the reverse. Both
                    // branches set both views, so a recycled row never keeps the previous post's
                    // state.
                    ivMore.isVisible = false
                    //删除
                    tvMore.visibility = View.VISIBLE
                } else {
                    ivMore.isVisible = true
                    tvMore.visibility = View.GONE
                }

                //VIP用户昵称
                if (dynamicData.fromUser.vipStatus == 1) {
                    ivVipSign.visibility = View.VISIBLE
                    tvNickname.setTextColor(
                        ContextCompat.getColor(
                            root.context, R.color.textColorVip
                        )
                    )

                } else {
                    ivVipSign.visibility = View.GONE
                    tvNickname.setTextColor(
                        ContextCompat.getColor(
                            root.context, R.color.textColor333333
                        )
                    )
                }

                //靓丽ID
                if (dynamicData.fromUser.isPrettyChatID) {
                    // The pretty-ID drawable is placed in the right slot of the nickname. Passing
                    // all zeros clears every compound drawable.
                    tvNickname.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_pretty_id_yes, 0
                    )
                } else {
                    tvNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        }
    }

    /**
     * Fills the text, the photo grid and the privacy badge, and sets text click and long-press
     * handlers. It also refreshes the URL lists that the photo click delegate reads later.
     */
    private fun setupContent(binding: ItemDynamicImageContent31Binding) {
        binding.apply {
            // A null or empty title hides the text view. When tvContent already holds the same
            // text, setFullString is skipped and the view is only made visible.
            when {
                dynamicData.title.isNullOrEmpty() -> {
                    tvContent.visibility = View.GONE
                }

                //文本未变化时不重新设置
                dynamicData.title.contentEquals(tvContent.mText) -> {
                    tvContent.visibility = View.VISIBLE

                }

                else -> {
                    tvContent.visibility = View.VISIBLE
                    tvContent.setFullString(dynamicData.title)
                }
            }
        }

        val context = binding.root.context

        //打开详情
        binding.tvContent.setOnClickListener { openDetail.invoke(dynamicData) }

        // A long press shows a popup whose single action copies the title to the clipboard and
        // shows a toast.
        binding.tvContent.setOnLongClickListener {
            MomentsUtil.showPopupMenu(context, {
                MomentsUtil.putTextIntoClip(context, dynamicData.title)
                ToastUtils.showToast("已复制")
            }, binding.tvContent)
            //true 代表已将长按事件消耗掉了，false 代表没有消耗掉，长按事件继续向后传递
            true
        }

        //图片
        convertImages(dynamicData.images)

        // The grid receives the thumbnail list. mutableListOf creates an ArrayList on the JVM, so
        // this cast matches what convertImages assigned.
        binding.nplItemMomentPhotos.data = imgUrlList as ArrayList<String>?

        //隐私标记
        //登录用户帖子显示
        if (IMManager.getInstance().currentId.contentEquals(dynamicData.fromUser.userId)) {
            when (dynamicData.kind) {
                1 -> {
                    binding.includeHeader.ivPrivacyIcon.visibility = View.GONE
                    binding.includeHeader.ivPrivacyIcon.setOnClickListener(null)
                }

                2 -> {
                    binding.includeHeader.ivPrivacyIcon.visibility = View.VISIBLE
                    binding.includeHeader.ivPrivacyIcon.setImageResource(R.drawable.ic_dynamic_privacy_private)

                    binding.includeHeader.ivPrivacyIcon.setOnClickListener(null)
                }

                3 -> {
                    binding.includeHeader.ivPrivacyIcon.visibility = View.VISIBLE
                    binding.includeHeader.ivPrivacyIcon.setImageResource(
                        R.drawable.ic_dynamic_privacy_who_can_see
                    )

                    binding.includeHeader.ivPrivacyIcon.setOnClickListener {
                        MomentPrivacyDetailActivity.openPrivacyDetail(
                            context, dynamicData.dataId
                        )
                    }
                }

                4 -> {
                    binding.includeHeader.ivPrivacyIcon.visibility = View.VISIBLE
                    binding.includeHeader.ivPrivacyIcon.setImageResource(
                        R.drawable.ic_dynamic_privacy_who_can_not_see
                    )

                    binding.includeHeader.ivPrivacyIcon.setOnClickListener {
                        MomentPrivacyDetailActivity.openPrivacyDetail(
                            context, dynamicData.dataId
                        )
                    }
                }
                // 公开（所有好友可见）
                5 -> {
                    binding.includeHeader.ivPrivacyIcon.visibility = View.VISIBLE
                    binding.includeHeader.ivPrivacyIcon.setImageResource(R.drawable.ic_dynamic_privacy_public)
                    binding.includeHeader.ivPrivacyIcon.setOnClickListener(null)
                }

                else -> {
                    binding.includeHeader.ivPrivacyIcon.visibility = View.GONE
                    binding.includeHeader.ivPrivacyIcon.setOnClickListener(null)
                }
            }
        } else {
            binding.includeHeader.ivPrivacyIcon.visibility = View.GONE
            binding.includeHeader.ivPrivacyIcon.setOnClickListener(null)
        }
    }

    /**
     * Shows the location row only when landmark is non-empty. Its text is position, a space, then
     * landmark, e.g. "Shenzhen Central Park". The same row opens the map in setupClickEvent.
     */
    private fun setupFooter(binding: ItemDynamicImageContent31Binding) {
        if (dynamicData.location.landmark.isNullOrEmpty()) {
            binding.includeFooter.llDynamicDesc.visibility = View.GONE
        } else {
            binding.includeFooter.llDynamicDesc.visibility = View.VISIBLE
            binding.includeFooter.tvDynamicLocation.text =
                dynamicData.location.position + " " + dynamicData.location.landmark
        }

        //若有点赞图标赋值选中的图标
        if (dynamicData.isLike) {
            binding.includeFooter.ivDynamicLike.setImageResource(R.drawable.ic_dynamic_like_checked)
        } else {
            binding.includeFooter.ivDynamicLike.setImageResource(R.drawable.ic_dynamic_like)
        }

        // likesCount is a string. A positive number is formatted by CountUtil, zero or a negative
        // number shows "点赞", and a non-numeric value is shown as the raw string.
        try {
            val likeCount = dynamicData.likesCount.toInt()
            if (likeCount > 0) {
                binding.includeFooter.tvDynamicLike.text = CountUtil.getCountString(likeCount)
            } else {
                binding.includeFooter.tvDynamicLike.text = "点赞"
            }
        } catch (e: NumberFormatException) {
            binding.includeFooter.tvDynamicLike.text = dynamicData.likesCount
        }

        try {
            // Zero or less shows the icon and "评论", a positive count is formatted by CountUtil.
            // A non-numeric count leaves the icon and text unchanged.
            val comCount = Integer.valueOf(dynamicData.comNum)

            if (comCount <= 0) {
                binding.includeFooter.ivDynamicComment.setImageResource(R.drawable.ic_dynamic_comment)
                binding.includeFooter.tvDynamicComment.text = "评论"
            } else {
                binding.includeFooter.tvDynamicComment.text = CountUtil.getCountString(comCount)
            }
        } catch (e: NumberFormatException) {

        }

        // Parsing with BigDecimal accepts decimal strings, and toInt truncates them: "2.5" shows
        // as 2, while "0.9" truncates to 0 and shows "礼物". A non-numeric value throws
        // NumberFormatException and leaves the reward text unchanged.
        try {
            val giftCount= BigDecimal(dynamicData.gift3008Num)
            if (giftCount.toInt()<=0){
                binding.includeFooter.tvDynamicReward.text="礼物"
            } else {
                binding.includeFooter.tvDynamicReward.text = CountUtil.getCountString(giftCount.toInt())
            }
        } catch (e: NumberFormatException) {
        }

        // The label follows the same isFriend test that the tvSayHi click uses, so the text always
        // matches where the tap leads.
        if (dynamicData.fromUser.isFriend) {
            binding.includeFooter.tvSayHi.text = "聊天"
        } else {
            binding.includeFooter.tvSayHi.text = "打招呼"
        }
    }

    /**
     * Sets every listener again on each bind, replacing those left by the row's previous post.
     * Each lambda reads dynamicData only when it is tapped.
     */
    private fun setupClickEvent(binding: ItemDynamicImageContent31Binding) {
        //点击动态 打开朋友圈动态详情
        binding.root.clickWithDebounce {
            openDetail.invoke(dynamicData)
        }

        //点击头像
        binding.includeHeader.iupPortrait.clickWithDebounce {
            // The profile opens only when the author is not live; for a live author, a portrait
            // tap does nothing.
            if (!dynamicData.fromUser.isLive) {
                UserDetailActivity.openFriendDetail(
                    binding.root.context, dynamicData.fromUser.userId, 8
                )
            }
        }
        //点击打招呼 好友直接跳转到聊天页
        binding.includeFooter.tvSayHi.clickWithDebounce {
            // Friends go straight to a private chat through RongIM. Non-friends go to the greeting
            // screen with the author's userId.
            if (dynamicData.fromUser.isFriend) {
                RongIM.getInstance().startPrivateChat(
                    binding.root.context,
                    dynamicData.fromUser.userId,
                    dynamicData.fromUser.nickName
                )
            } else {
                NearlySendGreetMsgActivity.openNearlyMsgSendActivity(
                    binding.root.context, dynamicData.fromUser.userId, 2
                )
            }
        }
        //点击 动态底部位置
        binding.includeFooter.llDynamicDesc.clickWithDebounce {
            AMapLocationViewActivity.openMap(
                binding.root.context,
                dynamicData.location.latitude,
                dynamicData.location.longitude,
                dynamicData.location.landmark
            )
        }
        //点击点赞
        binding.includeFooter.llDynamicLike.clickWithDebounce {
            likeClick.invoke(dynamicData)
        }

        //点击评论
        binding.includeFooter.llDynamicComment.clickWithDebounce {
            commentClick.invoke(dynamicData)
        }

        //点击打赏
        binding.includeFooter.llDynamicReward.clickWithDebounce {
            rewardClick.invoke(dynamicData)
        }

        //打开更多

        binding.includeHeader.flMore.clickWithDebounce {
            // The author's own post calls deleteClick at once with no popup. Any other post opens
            // a DynamicMorePopWindow anchored to ivMore. There, report opens ReportActivity with
            // the author's id and nickname, and "not interested" is handed to the host callback.
            val isSelfSend = IMManager.getInstance().currentId.equals(dynamicData.fromUser.userId)
            if (isSelfSend) {
                deleteClick!!.invoke(dynamicData)
            } else {
                //举报，不感兴趣
                val dynamicMorePopWindow = DynamicMorePopWindow(
                    binding.root.context,
                    isSelfSend,
                    !isSelfSend,
                    object : DynamicMorePopWindow.OnPopWindowItemClickListener {
                        override fun onDeleteClick() {
                            if (isSelfSend) deleteClick!!.invoke(dynamicData)
                        }

                        override fun onReportClick() {
                            ReportActivity.start(
                                binding.root.context, dynamicData.fromUser.userId, dynamicData.fromUser.nickName
                            )
                        }

                        override fun onUninterestedClick() {
                            //不感兴趣
                            uninterestedClick.invoke(dynamicData)
                        }
                    },
                )

                dynamicMorePopWindow.showPopupWindow(binding.includeHeader.ivMore)

            }
        }

        // 添加图片点击回调
        binding.nplItemMomentPhotos.setDelegate(object : BGANinePhotoLayout.a {
            override fun onClickExpand(
                container: BGANinePhotoLayout?, view: View?, position: Int, model: String?, models: MutableList<String>?
            ) {
                container!!.setIsExpand(true)
                container.i()
            }

            override fun onClickNinePhotoItem(
                ninePhotoLayout: BGANinePhotoLayout?, view: View?, position: Int, model: String?, models: List<String>?
            ) {
                // The browser is given originalUrlList rather than the grid's thumbnail models.
                // Positions still line up because both lists are built in the same order.
                originalUrlList?.let {
                    // ifEmpty is inline, so this return exits onClickNinePhotoItem itself, and
                    // nothing opens when there are no original URLs.
                    it.ifEmpty {
                        return
                    }

                    // One rect is taken for each of the it.size photos and passed to
                    // PhotoBrowseInfo with the tapped position.
                    val rects = ninePhotoLayout!!.getNinePhotoDrawableRects(it.size)


                    val info = PhotoBrowseInfo.create(
                        it, rects, position
                    )

                    PhotoBrowseActivity.startToPhotoBrowseActivity(
                        view?.context as Activity?, info
                    )
                }
            }
        })
    }

    /**
     * Runs the four setup steps on every bind, so each view is reset for the current post.
     * setupContent must run so that convertImages refreshes the URL lists the photo delegate
     * reads.
     */
    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val binding = holder.viewBinding as ItemDynamicImageContent31Binding

        setupHeader(binding)
        setupContent(binding)
        setupFooter(binding)
        setupClickEvent(binding)
    }
}
