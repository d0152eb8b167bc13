/*
 * Shows a pull-to-refresh, load-more list of take-out records, each rendered by the adapter built
 * in initAdapter. The base class calls refresh and loadMore, and both ask TakeOutHistoryViewModel
 * for records under the same fixed code "3009". Results come back through two LiveData that
 * initViewModelBeforeRefresh observes. Refresh results go to onRefreshChangeStatus and
 * onRefreshSuccess, and page results go to onLoadMoreSuccess or onLoadMoreFail.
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
import com.calridex.weihelite.financial.feature.me.viewmodel.TakeOutHistoryViewModel
import com.calridex.weihelite.financial.model.api.cashout.TakeOutHistory
import com.calridex.weihelite.financial.ui.base.BaseRecyclerLoadMoreRefreshActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.model.Status
import java.util.Date

class BRTOutHistoryActivity :
    BaseRecyclerLoadMoreRefreshActivity<CommonRefreshRecyclerBinding, TakeOutHistory, BaseViewHolder>() {

    private val takeOutViewModel: TakeOutHistoryViewModel by viewModels()

    override fun initAdapter(): BaseQuickAdapter<TakeOutHistory, BaseViewHolder> {
        return object : BaseQuickAdapter<TakeOutHistory, BaseViewHolder>(R.layout.item_take_out_history),
            LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: TakeOutHistory) {
                holder.apply {
                    setText(R.id.tv_take_out_event, getString(R.string.take_out_brt_title))
                    setText(R.id.tv_take_out_status, item.statusDesc)
                    // Only status 3 shows the reject-reason line. Every other status hides it
                    // explicitly, so a recycled holder never keeps the reason from an earlier row.
                    if (item.status == 3) {
                        setGone(R.id.tv_refuse_reason, false)
                        setText(R.id.tv_refuse_reason, "拒绝理由：${item.rejectReason}")
                    } else {
                        setGone(R.id.tv_refuse_reason, true)
                    }
                    // Show the date matching the current status, falling back to any known date
                    val date: Date = when (item.status) {
                        0 -> item.applyTime ?: getNotNullDate(item)
                        1 -> item.verifyTime ?: getNotNullDate(item)
                        2 -> item.payTime ?: getNotNullDate(item)
                        // Status 3 reuses verifyTime like status 1. For example, status 2 with
                        // payTime null but applyTime set shows applyTime.
                        3 -> item.verifyTime ?: getNotNullDate(item)
                        else -> getNotNullDate(item)
                    }
                    // The chosen date is formatted to minutes, for example 2 March at 9:05 becomes
                    // a string like "yyyy-MM-dd 09:05" filled in with the date.
                    setText(R.id.tv_take_out_date, TimeUtil.dateToString(date, "yyyy-MM-dd HH:mm"))
                    // Whatever getPrice returns is prefixed with "-", so a price of 10.00 is shown
                    // as -10.00.
                    setText(R.id.tv_take_out_money, String.format("-%s", item.money.getPrice()))
                }
            }
        }
    }

    override fun initRecycler(
        recyclerView: RecyclerView,
        baseAdapter: BaseQuickAdapter<TakeOutHistory, BaseViewHolder>
    ) {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = baseAdapter
    }


    override fun findRecycler(): RecyclerView {
        return binding.recyclerView
    }

    override fun findSwipeLayout(): SwipeRefreshLayout {
        return binding.refreshLayout
    }

    override fun initViewModelBeforeRefresh() {
        takeOutViewModel.apply {
            refreshCashOutHistoryResult.observe(this@BRTOutHistoryActivity) {
                // Every refresh status is passed on, not only success, while rows are handed to
                // the base class only when the result succeeds.
                onRefreshChangeStatus(it.status)
                it.doSuccess {
                    onRefreshSuccess(it)
                }
            }
            moreCashOutHistoryResult.observe(this@BRTOutHistoryActivity) {
                it.doSuccess {
                    onLoadMoreSuccess(it)
                }
                // A failed page is reported separately from success, so the base class can end its
                // load-more state instead of waiting.
                if (it.status == Status.ERROR) {
                    onLoadMoreFail()
                }
            }

        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState);
        setTitleText("变现申请记录")
        showDivider();
    }


    override fun refresh() {
        takeOutViewModel.refreshCashOutHistory("3009")
    }

    override fun loadMore(page: Int) {
        // The same code is used as in refresh, so later pages continue the list that refresh
        // started.
        takeOutViewModel.moreCashOutHistory(page, "3009")
    }

    companion object {
        /**
         * Tries applyTime, then verifyTime, then payTime, and uses the current time only when all
         * three are null, so the row always has a date to format.
         */
        private fun getNotNullDate(item: TakeOutHistory): Date {
            return when {
                item.applyTime != null -> item.applyTime
                item.verifyTime != null -> item.verifyTime
                item.payTime != null -> item.payTime
                else -> Date(System.currentTimeMillis())
            }
        }
    }
}
