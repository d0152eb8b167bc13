/*
 * Shows a paged list of reward records grouped by day, with a pinned header row for each day
 * followed by that day's detail rows. Subclasses supply an integer type and the money text
 * formatting. The type is sent to the view model on refresh and on load-more, and it also picks
 * the money color. The view model's two result streams are observed before refreshing. Each
 * successful day list is flattened into header and detail entities and then passed to the base
 * class's refresh or load-more handlers.
 */
package com.calridex.weihelite.financial.feature.financial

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

abstract class MyRewardBaseFragment<T : ViewBinding>
    : BaseRecyclerLoadMoreRefreshFragment<T, MyRewardEntity, BaseViewHolder>() {
    private val myRewardViewModel by viewModels<MyRewardViewModel>()

    abstract fun getType():Int

    abstract fun getHeaderTotalMoneyText(totalMoney: BigDecimal):String

    abstract fun getItemMoneyText(money: BigDecimal):String

    /**
     * Type 0 rows are bound only from myRewardDayList and type 1 rows only from rewardDetail, so
     * each entity must carry the field that matches its item type.
     */
    inner class MyRewardAdapter(data:MutableList<MyRewardEntity>?):BaseMultiItemQuickAdapter<MyRewardEntity,BaseViewHolder>(data),LoadMoreModule {
        init {
            // 0: day header, 1: reward detail
            addItemType(0,R.layout.item_my_reward_header)
            addItemType(1,R.layout.item_my_reward)
        }

        override fun convert(holder: BaseViewHolder, item: MyRewardEntity) {
            when(holder.itemViewType){
                0->{
                    holder.setText(R.id.tv_day,item.myRewardDayList.showTitle)
                    holder.setText(R.id.tv_total_header,getHeaderTotalMoneyText(item.myRewardDayList.totalMoney))
                }
                1->{
                    val ivPortrait:ImageView=holder.getView(R.id.iv_portrait)
                    ImageLoadManager.loadImage(ivPortrait,item.rewardDetail.portraitUri)
                    holder.setText(R.id.tv_username,item.rewardDetail.nickName)
                    holder.setText(R.id.tv_reward_source,item.rewardDetail.rewardSource)
                    holder.setText(R.id.tv_time,TimeUtil.dateToString(item.rewardDetail.createTimeAt,"yyyy-MM-dd HH:mm:ss"))
                    holder.setText(R.id.tv_money,getItemMoneyText(item.rewardDetail.money))
                    // A type of 1 gets the earned color. Any other value falls through to the
                    // payed color.
                    if (getType()==1){
                        holder.setTextColor(R.id.tv_money,context.resources.getColor(R.color.my_reward_earned))
                    }else{
                        holder.setTextColor(R.id.tv_money,context.resources.getColor(R.color.my_reward_payed))
                    }
                }
            }
        }
    }

    override fun initAdapter(): BaseQuickAdapter<MyRewardEntity, BaseViewHolder> {
        return MyRewardAdapter(null)
    }

    override fun initRecycler(
        recyclerView: RecyclerView,
        baseAdapter: BaseQuickAdapter<MyRewardEntity, BaseViewHolder>
    ) {
        recyclerView.run {
            layoutManager=LinearLayoutManager(this@MyRewardBaseFragment.context, LinearLayoutManager.VERTICAL, false)
            //头部的装饰分割线
            addItemDecoration(PinnedHeaderItemDecoration.b(0).g())
            adapter = this@MyRewardBaseFragment.adapter
        }
    }

    override fun initViewModelBeforeRefresh() {
        // The status is forwarded on every emission, so loading and error states reach the base
        // class, while the list is replaced only on success.
        myRewardViewModel.myRewardRefreshResult.observe(this){
            onRefreshChangeStatus(it.status)
            doSuccess(it){data->
                onRefreshSuccess(convertList(data))
            }
        }
        // Unlike refresh, the status is not forwarded here. Only an ERROR result calls
        // onLoadMoreFail, and success appends the converted page.
        myRewardViewModel.myRewardMoreResult.observe(this){
            doSuccess(it){data->
                onLoadMoreSuccess(convertList(data))
            }
            if (it.status== Status.ERROR){
                onLoadMoreFail()
            }
        }
    }

    override fun refresh() {
        // The same subclass type is sent for both refresh and load-more, so both streams return
        // records of one kind.
        myRewardViewModel.getMyRewardRefresh(getType())
    }

    override fun loadMore(page: Int) {
        myRewardViewModel.getMyPayedRewardMore(getType(),page)
    }

    /**
     * Keeps the input order and puts each day's header directly before its details. For example,
     * days with 2 and 0 details give header, detail, detail, header, which is 4 entries. An empty
     * input gives an empty list.
     */
    private fun convertList(rewardDayList:List<MyRewardDayList>):List<MyRewardEntity>{
        val mList = ArrayList<MyRewardEntity>()
        for (item in rewardDayList){
            mList.add(MyRewardEntity(0,item))
            for (detail in item.details){
                mList.add(MyRewardEntity(1,detail))
            }
        }
        return mList
    }


}
