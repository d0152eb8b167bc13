/*
 * Shows a bottom-sheet gift picker for one user: it loads the gift list, lays it out as swipeable
 * pages of two rows by four columns, and sends the chosen gift only after a fresh balance check.
 * Data flows through DynamicGiftViewModel's LiveData. getGiftList fills mGiftItems and rebuilds
 * the Epoxy models. onResume refreshes the balance label. The give button stores the selected item
 * and calls checkBalance, whose observer either opens recharge or hands the item to
 * SendGiftListener. Callers must set the listener and user info before the fragment is shown.
 */
package com.calridex.weihelite.microkernel.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import butterknife.BindView
import butterknife.OnClick
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyController
import com.calridex.weihelite.R
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.microkernel.model.api.dynamic.DynamicGiftItem
import com.calridex.weihelite.microkernel.ui.base.BaseBottomSheetDialogFragment
import com.calridex.weihelite.microkernel.ui.dialog.model.GiftCommonModel_
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.microkernel.viewmodel.dynamic.DynamicGiftViewModel
import com.calridex.weihelite.microkernel.widget.indicator.DotIndicator
import com.calridex.weihelite.ui.activity.UserDetailActivity
import com.calridex.weihelite.ui.fragment.RechargeFragment
import com.calridex.weihelite.utils.DimenUtils
import com.calridex.weihelite.utils.ToastUtils
import com.hhl.gridpagersnaphelper.GridPagerSnapHelper
import com.hhl.gridpagersnaphelper.d.d_2
import com.hhl.recyclerviewindicator.CirclePageIndicator
import com.hhl.recyclerviewindicator.b
import com.luck.picture.lib.tools.ScreenUtils

class GiftCommonDialogFragment : BaseBottomSheetDialogFragment() {

    companion object {
        /**
         * Sets the listener and user info before show(), so they are in place when onInitView
         * runs.
         */
        fun show(activity: FragmentActivity, portraitUri: String, nickname: String, userId: String, listener: SendGiftListener) {
            val fragment = GiftCommonDialogFragment()
            fragment.setSendGiftListener(listener)
            fragment.setUserInfo(portraitUri, nickname, userId)
            fragment.show(activity.supportFragmentManager, "GiftListFragment")
        }
    }

    @BindView(R.id.ivPortrait)
    @JvmField
    var ivPortrait: ImageView? = null

    @BindView(R.id.tvNickname)
    @JvmField
    var tvNickname: TextView? = null

    @BindView(R.id.tvRecharge)
    @JvmField
    var tvRecharge: TextView? = null

    @BindView(R.id.tvBalance)
    @JvmField
    var tvBalance: TextView? = null

    @BindView(R.id.tvGive)
    @JvmField
    var tvGive: TextView? = null

    @BindView(R.id.recycler_view)
    @JvmField
    var recyclerView: EpoxyRecyclerView? = null

    @BindView(R.id.indicator)
    @JvmField
    var mPageIndicator: CirclePageIndicator? = null

    @BindView(R.id.indicator2)
    @JvmField
    var mPageIndicator2: DotIndicator? = null

    private var listener: SendGiftListener? = null

    private val giftViewModel: DynamicGiftViewModel by viewModels()

    private var mGiftItems: List<DynamicGiftItem?>? = null

    private val mGiftController = GiftController()

    private var giftItemWidth = 0
    private var decorationWidth = 0

    private var portraitUri: String? = null
    private var nickname: String? = null
    private var userId: String? = null

    override fun onInitView(view: View, savedInstanceState: Bundle?) {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        decorationWidth = DimenUtils.dp2px(context, 15f)
        // Four columns share the screen width; for example, a 1080 px screen gives 270 px per
        // item.
        giftItemWidth = screenWidth / 4

        giftViewModel.giftListResult.observe(this) {
            doSuccess(it) { result ->
                mGiftItems = result
                // Reorder the list for paging by columns; empty slots become null items
                mGiftItems = com.hhl.gridpagersnaphelper.b.a(d_2(4), mGiftItems)
                // One page holds 2 rows of 4 gifts
                val pageCount = mGiftItems!!.size / (2 * 4)
                // Rounds up so a partly filled last page still gets a dot. For example, 16 items
                // give 2 pages and 17 items give 3.
                val totalPage = if (mGiftItems!!.size % (2 * 4) > 0) pageCount + 1 else pageCount
                mPageIndicator2!!.setDotViewNum(totalPage)
                recyclerView?.requestModelBuild()
            }
        }
        recyclerView!!.apply {
            setHasFixedSize(true)
            // With a horizontal orientation, a span count of 2 means two rows, and items fill each
            // column top to bottom.
            val gridLayoutManager = GridLayoutManager(this@GiftCommonDialogFragment.context, 2, GridLayoutManager.HORIZONTAL, false)
            layoutManager = gridLayoutManager
            val gridPagerSnapHelper = GridPagerSnapHelper()
            // Snapping by 2×4 must match the row count and the 8-items-per-page arithmetic used
            // for the page count and margins.
            gridPagerSnapHelper.setRow(2).setColumn(4)
            gridPagerSnapHelper.attachToRecyclerView(recyclerView)
            mGiftController.setSpanCount(4)
            setController(mGiftController)
            mPageIndicator!!.setRecyclerView(recyclerView)
            mPageIndicator!!.setPageColumn(4)
            // Keeps the second indicator in step with the page the first indicator reports as
            // selected.
            mPageIndicator!!.setOnPageChangeListener(object : b {
                override fun onPageSelected(position: Int) {
                    mPageIndicator2!!.setCurrentSelection(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
        // Uses the values from setUserInfo; if they were never set, they are null here.
        ImageLoadManager.loadImage(ivPortrait, portraitUri)
        tvNickname?.text = nickname

        // Balance is also re-requested from onResume, so this label updates again after the user
        // returns from another screen.
        giftViewModel.microCurrencyResult.observe(this) {
            doSuccess(it) { result ->
                tvBalance?.text = result.balance.getPrice()
            }
        }

        giftViewModel.microCheckBalance.observe(this) {
            doSuccess(it) { result ->
                if (lastSelectItem == null) return@doSuccess
                // Compares the stored item's coinPrice with the freshly fetched balance. If the
                // balance is short, it shows a toast, opens recharge and closes the dialog without
                // notifying the listener.
                if (lastSelectItem!!.coinPrice > result.balance) {
                    ToastUtils.showLiveToast("余额不足，请先充值")
                    RechargeFragment.show(activity)
                    dismiss()
                    return@doSuccess
                }
                // The listener runs only when the balance covers the price, and the dialog closes
                // right after.
                listener?.onGiftSendClick(lastSelectItem!!)
                dismissAllowingStateLoss()
            }
        }
        giftViewModel.getGiftList()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the balance each time the dialog resumes, not just on first creation.
        giftViewModel.getMicroCurrency()
    }

    /**
     * -1 means no gift is selected. Otherwise this holds the adapter position of the chosen model,
     * which equals its index in mGiftItems.
     */
    private var checkedPosition = -1

    private var lastSelectItem: DynamicGiftItem? = null

    @OnClick(R.id.tvRecharge, R.id.tvGive, R.id.ivPortrait)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.ivPortrait -> {
                if (userId.isNullOrEmpty()) return
                UserDetailActivity.openFriendDetail(context, userId, 8)
            }
            R.id.tvNickname -> {
                if (userId.isNullOrEmpty()) return
                UserDetailActivity.openFriendDetail(context, userId, 8)
            }
            R.id.tvRecharge -> {
                RechargeFragment.show(activity)
                dismissAllowingStateLoss()
            }
            // Selection alone does not send anything. The item is stored in lastSelectItem, and
            // the send decision waits for the checkBalance result handled in onInitView.
            R.id.tvGive -> {
                if (checkedPosition == -1) {
                    ToastUtils.showLiveToast("请先选择礼物")
                    return
                }
                lastSelectItem = mGiftItems!![checkedPosition]
                giftViewModel.checkBalance()
            }
        }
    }

    /**
     * Builds one model per mGiftItems entry, so adapter positions match list indices.
     */
    inner class GiftController : EpoxyController() {
        override fun buildModels() {
            for (i in mGiftItems!!.indices) {
                val item: DynamicGiftItem? = mGiftItems!![i]
                // Items are placed column by column, so indices 6 and 7 of each group of 8 fall in
                // a page's fourth column and get a right margin. For example, i = 14 gives 14 % 8
                // = 6, the right column of the second page.
                val isRight = i % 8 >= 6
                // Null slots become empty placeholders with no click listener, so they can never
                // become checkedPosition.
                if (item == null) {
                    GiftCommonModel_()
                        .id("empty$i")
                        .width(giftItemWidth)
                        .empty(true)
                        .marginLeft(decorationWidth).marginRight(if (isRight) decorationWidth else 0)
                        .addTo(this)
                    continue
                }
                GiftCommonModel_()
                    .id(item.giftId)
                    .name(item.giftName)
                    .imageUrl(item.miniIcon)
                    .coinName(item.coinName)
                    .price(item.coinPrice.getPrice())
                    .marginLeft(decorationWidth)
                    .marginRight(if (isRight) decorationWidth else 0)
                    .width(giftItemWidth)
                    .empty(false)
                    .checked(checkedPosition == i)
                    .clickListener { _, _, _, position ->
                        checkedPosition = position
                        // Rebuilding re-evaluates checked(checkedPosition == i), which moves the
                        // highlight to the tapped item.
                        requestModelBuild()
                    }
                    .addTo(this)
            }
        }
    }

    /**
     * Must be called before the dialog is shown. The listener is kept only in this field.
     */
    public fun setSendGiftListener(listener: SendGiftListener) {
        this.listener = listener
    }

    /**
     * These values are read in onInitView for the portrait, the nickname and profile navigation.
     */
    public fun setUserInfo(portraitUri: String, nickname: String, userId: String) {
        this.portraitUri = portraitUri
        this.nickname = nickname
        this.userId = userId
    }


    /**
     * Receives the gift only after the balance check succeeds.
     */
    interface SendGiftListener {
        fun onGiftSendClick(item: DynamicGiftItem)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_gift_common_list
    }

    /**
     * Lets a tap outside the sheet dismiss it.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return true
    }

}
