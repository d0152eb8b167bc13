/*
 * Shows a paged, pull-to-refresh list of reward records grouped by day, where subclasses supply
 * the money text and a type number. Refresh and load-more requests go to MyRewardViewModel with
 * getType(). Their results come back through two LiveData observers. Each observer flattens every
 * day into a header entry followed by that day's detail entries and hands the list to the base
 * class. MyRewardAdapter then draws headers and details with separate layouts, asks the subclass
 * for the money text and colours each amount by getType().
 */
package com.calridex.weihelite.microkernel.ui.memonts.history

import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.R
import com.calridex.weihelite.financial.feature.financial.viewmodel.MyRewardViewModel
import com.calridex.weihelite.financial.model.api.reward.MyRewardDayList
import com.calridex.weihelite.financial.model.entity.reward.MyRewardEntity
import com.calridex.weihelite.financial.ui.base.BaseRecyclerLoadMoreRefreshFragment
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.model.Status
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import java.math.BigDecimal

/**
 * @Description 赏金
 */
abstract class MyMomentsHisotryBaseFragment<T : ViewBinding>: BaseRecyclerLoadMoreRefreshFragment<T, MyRewardEntity, BaseViewHolder>() {

    /**
     * Scoped to this fragment through viewModels(), so each subclass instance gets its own
     * ViewModel and its own result streams.
     */
    private val myRewardViewModel: MyRewardViewModel by viewModels()
    abstract fun getHeaderTotalMoneyText(totalMoney: BigDecimal): String
    abstract fun getItemMoneyText(money: BigDecimal): String
    /**
     * Sent with every refresh and load-more request, and also picks the amount colour in the
     * adapter: 1 gives the earned colour, any other value the payed colour.
     */
    abstract fun getType(): Int

    override fun initAdapter(): BaseQuickAdapter<MyRewardEntity, BaseViewHolder> {
        // Starts with no data; entries arrive only through onRefreshSuccess and onLoadMoreSuccess.
        return MyRewardAdapter(null)
    }

    override fun initRecycler(
        recyclerView: RecyclerView, baseAdapter: BaseQuickAdapter<MyRewardEntity,
                BaseViewHolder>
    ) {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@MyMomentsHisotryBaseFragment.context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(PinnedHeaderItemDecoration.b(0).g())
            // Attaches the fragment's adapter property, not the baseAdapter parameter passed in.
            adapter = this@MyMomentsHisotryBaseFragment.adapter
        }
    }

    override fun initViewModelBeforeRefresh() {

        myRewardViewModel.myRewardRefreshResult.observe(this) {
            // The status is forwarded on every emission, loading and error included, so the base
            // class updates its refresh state before any data is converted.
            onRefreshChangeStatus(it.status)
            it.doSuccess { data ->
                onRefreshSuccess(convertList(data))
            }
        }

        // Unlike refresh, only success and ERROR are acted on here; any other status is ignored.
        myRewardViewModel.myRewardMoreResult.observe(this) {
            it.doSuccess { data ->
                onLoadMoreSuccess(convertList(data))
            }
            if (it.status == Status.ERROR) {
                onLoadMoreFail()
            }
        }

    }

    override fun refresh() {
        myRewardViewModel.getMyRewardRefresh(getType())
    }

    override fun loadMore(page: Int) {
        myRewardViewModel.getMyPayedRewardMore(getType(), page)
    }

    /**
     * 将对象解析成头部和详情对象
     */
    private fun convertList(data: List<MyRewardDayList>): List<MyRewardEntity> {
        // Flattens days into one list, for example two days with three and zero details give
        // header, detail, detail, detail, header, five entries in all; the 0 and 1 passed to
        // MyRewardEntity are the same view types the adapter registers layouts for.
        val mutableList = mutableListOf<MyRewardEntity>()
        data.forEach { parent ->
            mutableList.add(MyRewardEntity(0,parent))
            parent.details.forEach { child ->
                mutableList.add(MyRewardEntity(1,child))
            }
        }
        return mutableList
    }


    inner class MyRewardAdapter(data: MutableList<MyRewardEntity>?) :
        BaseMultiItemQuickAdapter<MyRewardEntity, BaseViewHolder>(data), LoadMoreModule {

        init {
            // These keys must match the types produced by convertList: 0 for a day header, 1 for a
            // reward detail.
            addItemType(0, R.layout.item_my_reward_header)
            addItemType(1, R.layout.item_my_reward)
        }

        override fun convert(holder: BaseViewHolder, item: MyRewardEntity) {
            // Branches on the view type, reading myRewardDayList for header rows and rewardDetail
            // for detail rows.
            when (holder.itemViewType) {
                0 -> {
                    //头部日期
                    holder.setText(R.id.tv_day, item.myRewardDayList.showTitle)
                    //头部总金额
                    val totalMoneyText =
                        getHeaderTotalMoneyText(item.myRewardDayList.totalMoney)
                    holder.setText(R.id.tv_total_header, totalMoneyText)
                }

                1 -> {
                    //头像
                    val imageView = holder.getView<ImageView>(R.id.iv_portrait)
                    ImageLoadManager.loadImage(imageView, item.rewardDetail.portraitUri)
                    //昵称
                    holder.setText(R.id.tv_username, item.rewardDetail.nickName)
                    //赏金来源
                    holder.setText(R.id.tv_reward_source, item.rewardDetail.rewardSource)
                    //时间
                    holder.setText(
                        R.id.tv_time, TimeUtil.dateToString(
                            item.rewardDetail.createTimeAt,
                            "yyyy-MM-dd HH:mm:ss"
                        )
                    )
                    val money = getItemMoneyText(item.rewardDetail.money)
                    //金额
                    holder.setText(R.id.tv_money, money)
                    //金额颜色
                    when (getType()) {
                        // Only type 1 gets the earned colour; every other type falls through to
                        // the payed colour below.
                        1 -> //收的颜色
                            holder.setTextColor(
                                R.id.tv_money,
                                context.resources.getColor(R.color.my_reward_earned)
                            )

                        else -> {
                            //其他类型【我花出去的】
                            //花的颜色
                            holder.setTextColor(
                                R.id.tv_money,
                                context.resources.getColor(R.color.my_reward_payed)
                            )
                        }
                    }
                }
            }
        }

    }
}
