/*
 * Shows a paged, pull-to-refresh list of BRTBuyHistory records, with the base activity driving
 * refresh and load-more while this class supplies the views, the adapter and the data calls.
 * refresh and loadMore only ask BRTRechargeViewModel to fetch. Results come back through two
 * LiveData streams observed in initViewModelBeforeRefresh. Those observers hand each result to the
 * base class's onRefreshSuccess, onLoadMoreSuccess or onLoadMoreFail.
 */
package com.calridex.weihelite.financial.feature.financial

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.CommonRefreshRecyclerBinding
import com.calridex.weihelite.financial.feature.financial.viewmodel.BRTRechargeViewModel
import com.calridex.weihelite.financial.model.api.brt.BRTBuyHistory
import com.calridex.weihelite.financial.ui.base.BaseRecyclerLoadMoreRefreshActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.price
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.model.Status
import java.util.Date

class BRTRechargeHistoryActivity :
    BaseRecyclerLoadMoreRefreshActivity<CommonRefreshRecyclerBinding, BRTBuyHistory, BaseViewHolder>() {

    private val brtViewModel: BRTRechargeViewModel by viewModels()

    override fun findRecycler(): RecyclerView {
        return binding.recyclerView
    }


    override fun findSwipeLayout(): SwipeRefreshLayout {
        return binding.refreshLayout
    }


    override fun initViewModelBeforeRefresh() {
        // The refresh status is forwarded on every emission, whatever its outcome, before any data
        // from a successful result is applied.
        brtViewModel.brtBuyHistoryRefreshResult.observe(this) {
            onRefreshChangeStatus(status = it.status)
            it.doSuccess {
                onRefreshSuccess(it)
            }

        }

        // Only success and Status.ERROR are acted on for load-more results; any other status
        // passes through with no effect here.
        brtViewModel.brtBuyHistoryMoreResult.observe(this) {
            it.doSuccess {
                onLoadMoreSuccess(it)
            }
            if (it.status == Status.ERROR) {
                onLoadMoreFail()
            }
        }
    }

    /**
     * The page number comes from the base class, and the view model fetches that page of history.
     */
    override fun loadMore(page: Int) {
        brtViewModel.getBrtBuyHistoryRewardMore(page)
    }

    override fun refresh() {
        brtViewModel.getBrtBuyHistoryRefresh()
    }


    /**
     * The LoadMoreModule adapter built in initAdapter is attached here with a LinearLayoutManager,
     * which lays items out vertically by default.
     */
    override fun initRecycler(
        recyclerView: RecyclerView,
        baseAdapter: BaseQuickAdapter<BRTBuyHistory, BaseViewHolder>
    ) {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = baseAdapter
    }

    override fun initAdapter(): BaseQuickAdapter<BRTBuyHistory, BaseViewHolder> {
        return object :
            BaseQuickAdapter<BRTBuyHistory, BaseViewHolder>(R.layout.item_brt_recharge_history),
            LoadMoreModule {
            /**
             * createTime goes straight into Date(long), so it is read as epoch milliseconds and
             * shown in the device's time zone.
             */
            override fun convert(holder: BaseViewHolder, item: BRTBuyHistory) {
                holder.setText(
                    R.id.tv_buy_time,
                    TimeUtil.dateToString(Date(item.createTime), "yyyy-MM-dd HH:mm:ss")
                )
                holder.setText(R.id.tv_buy_cny_amount, "${item.rechargeAmount.price}")
                holder.setText(R.id.tv_buy_brt_amount, "${item.actualAmount.price}")
                holder.setText(R.id.tv_buy_brt_to_usd, "${item.newPrice.price}")
                // Only this field gets a leading approximate sign and a CNY suffix; the other
                // amounts are shown as the bare formatted value.
                holder.setText(R.id.tv_buy_brt_to_cny, "≈${item.brtToCny.price} CNY")
            }

        }
    }

    /**
     * super.initView runs first, and the title and divider are applied after it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        this.setTitleText(getString(R.string.brt_recharge_history))
        showDivider()
    }
}
