/*
 * Lists investment records with pull-to-refresh and paged load-more. The base activity calls
 * refresh and loadMore, and these forward the request to InvestViewModel. The view model's two
 * LiveData results are observed in initViewModelBeforeRefresh and handed back to the base class
 * through onRefreshSuccess, onRefreshChangeStatus, onLoadMoreSuccess and onLoadMoreFail. Tapping a
 * row opens InvestDetailActivity with that row's investId.
 */
package com.calridex.weihelite.financial.feature.manage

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
import com.calridex.weihelite.financial.feature.manage.viewmodel.InvestViewModel
import com.calridex.weihelite.financial.model.api.currencymanage.InvestOrderListItem
import com.calridex.weihelite.financial.ui.base.BaseRecyclerLoadMoreRefreshActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.model.Status

class InvestHistoryActivity : BaseRecyclerLoadMoreRefreshActivity<CommonRefreshRecyclerBinding, InvestOrderListItem, BaseViewHolder>() {

    override fun findRecycler(): RecyclerView {
        return binding.recyclerView
    }

    override fun findSwipeLayout(): SwipeRefreshLayout {
        return binding.refreshLayout
    }

    override fun initAdapter(): BaseQuickAdapter<InvestOrderListItem, BaseViewHolder> =
        object : BaseQuickAdapter<InvestOrderListItem, BaseViewHolder>(R.layout.item_invest_history),
            LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: InvestOrderListItem) {
                holder.setText(R.id.tv_invest_title, item.fromCurrencyName)
                holder.setText(R.id.tv_invest_detail, String.format("%s天后自动结算", item.remainingDays))
                holder.setText(R.id.tv_invest_time, TimeUtil.dateToString(item.addTime, "yyyy-MM-dd HH:mm:ss"))
                holder.setText(R.id.tv_invest_money, item.fromEpoints.getPrice())
                holder.setText(R.id.tv_invest_rate, String.format("年利率%s%%", item.rate.getPrice()))
                // convert attaches the listener on every bind. A recycled row therefore opens the
                // id of the item it is showing now, not the item it showed before.
                holder.itemView.setOnClickListener {
                    InvestDetailActivity.openInvestDetail(this@InvestHistoryActivity, item.investId)
                }
            }
        }

    override fun initRecycler(recyclerView: RecyclerView, baseAdapter: BaseQuickAdapter<InvestOrderListItem, BaseViewHolder>) {
        recyclerView.layoutManager= LinearLayoutManager(this)
        recyclerView.adapter=baseAdapter
    }

    /**
     * viewModels is lazy, so the view model is only created when the observers, refresh or
     * loadMore first touch it. For this reason it can be declared below the adapter.
     */
    private val investViewModel by viewModels<InvestViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("存分记录")
        showDivider()
    }

    override fun initViewModelBeforeRefresh() {
        // Every refresh emission passes its status to onRefreshChangeStatus, whatever that status
        // is. The list data is handed over only through doSuccess.
        investViewModel.investHistoryRefreshResult.observe(this) { resource ->
            run {
                onRefreshChangeStatus(resource.status)
                doSuccess(resource) {
                    onRefreshSuccess(it)
                }
            }
        }

        // A load-more result is passed to onLoadMoreSuccess through doSuccess, and an ERROR status
        // calls onLoadMoreFail. Any other status triggers neither call.
        investViewModel.investHistoryMoreResult.observe(this) {
            doSuccess(it){ t->
                onLoadMoreSuccess(t)
            }
            if (it.status == Status.ERROR) {
                onLoadMoreFail()
            }
        }
    }

    override fun loadMore(page: Int) {
        // The base class chooses the page number, and it is passed on unchanged. The page's rows
        // come back through investHistoryMoreResult.
        investViewModel.investHistoryMore(page)
    }

    override fun refresh() {
        // The refreshed list comes back through investHistoryRefreshResult, which is observed
        // above.
        investViewModel.investHistoryRefresh()
    }
}
