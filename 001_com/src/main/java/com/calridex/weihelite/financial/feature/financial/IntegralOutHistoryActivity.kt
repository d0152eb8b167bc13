/*
 * Shows a paged, pull-to-refresh list of take-out history records for one coin id. It plugs this
 * screen's recycler, swipe layout, adapter and view-model wiring into the generic
 * refresh/load-more base activity. The base class drives the flow: refresh and loadMore ask the
 * view model for data, and the two result streams observed in initViewModelBeforeRefresh hand
 * pages back through onRefreshSuccess, onLoadMoreSuccess or onLoadMoreFail. The anonymous adapter
 * binds each row, picking the date to show from the record's status and falling back to
 * getNotNullDate when that status's timestamp is missing.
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
import com.calridex.weihelite.kt.ext.price
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.model.Status
import java.util.Date

class IntegralOutHistoryActivity :
    BaseRecyclerLoadMoreRefreshActivity<CommonRefreshRecyclerBinding, TakeOutHistory, BaseViewHolder>() {

    private val takeOutViewModel: TakeOutHistoryViewModel by viewModels()

    override fun findRecycler(): RecyclerView = binding.recyclerView

    override fun findSwipeLayout(): SwipeRefreshLayout = binding.refreshLayout

    override fun initAdapter(): BaseQuickAdapter<TakeOutHistory, BaseViewHolder> {
        return object :
            BaseQuickAdapter<TakeOutHistory, BaseViewHolder>(R.layout.item_take_out_history),
            LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: TakeOutHistory) {
                holder.setText(R.id.tv_take_out_event, "微核积分提分")
                holder.setText(R.id.tv_take_out_status, item.statusDesc)
                // Only status 3 shows the rejection line with its reason, and every other status
                // hides it; because rows are recycled, a row could otherwise keep showing a
                // previous row's reason.
                if (item.status == 3) {
                    holder.setGone(R.id.tv_refuse_reason, false)
                    holder.setText(R.id.tv_refuse_reason, "拒绝理由：${item.rejectReason}")
                } else {
                    holder.setGone(R.id.tv_refuse_reason, true)
                }
                holder.setText(
                    R.id.tv_take_out_date,
                    TimeUtil.dateToString(
                        when (item.status) {
                            0 -> {
                                item.applyTime ?: getNotNullDate(item)
                            }
                            1 -> {
                                item.verifyTime ?: getNotNullDate(item)
                            }
                            2 -> {
                                item.payTime ?: getNotNullDate(item)
                            }
                            3 -> {
                                item.verifyTime ?: getNotNullDate(item)
                            }
                            else -> {
                                getNotNullDate(item)
                            }
                        }, "yyyy-MM-dd HH:mm"
                    )
                )
                holder.setText(
                    R.id.tv_take_out_money,
                    String.format("-%s", item.money.price)
                )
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

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("提分申请记录")
        showDivider()
    }

    override fun initViewModelBeforeRefresh() {
        takeOutViewModel.refreshCashOutHistoryResult.observe(this) {
            // The status is forwarded before the success check, so the base class can update its
            // refresh state for loading and error results as well.
            onRefreshChangeStatus(it.status)
            it.doSuccess {
                onRefreshSuccess(it)
            }
        }

        takeOutViewModel.moreCashOutHistoryResult.observe(this) {
            it.doSuccess {
                onLoadMoreSuccess(it)
            }
            // Success and error are checked separately, so any other status on a load-more result
            // triggers neither callback.
            if (it.status == Status.ERROR) {
                onLoadMoreFail()
            }
        }
    }

    override fun loadMore(page: Int) {
        takeOutViewModel.moreCashOutHistory(page = page, coinId = "3002")
    }

    override fun refresh() {
        takeOutViewModel.refreshCashOutHistory(coinId = "3002")
    }

    companion object {
        /**
         * Returns the first non-null of applyTime, verifyTime and payTime, in that order, and the
         * current time if all three are null, so the date cell is never empty.
         */
        fun getNotNullDate(item: TakeOutHistory): Date {
            return item.applyTime ?: item.verifyTime ?: item.payTime ?: Date(System.currentTimeMillis())
        }
    }

}
