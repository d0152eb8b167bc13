/*
 * Shows a withdrawal history list with pull-to-refresh and paged loading, built on a base activity
 * that gets its recycler and swipe layout from the find methods here. The adapter turns each
 * TakeOutHistory into one row showing bank, status, date and amounts. Refresh and load-more
 * requests go to TakeOutHistoryViewModel. Its two LiveData results are observed and passed back to
 * the base class callbacks for first-page and next-page data. Both requests send the same fixed
 * "3001" argument.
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

class CashOutHistoryActivity : BaseRecyclerLoadMoreRefreshActivity<CommonRefreshRecyclerBinding, TakeOutHistory, BaseViewHolder>() {

    private val cashOutViewModel by viewModels<TakeOutHistoryViewModel>()

    override fun findRecycler(): RecyclerView = binding.recyclerView

    override fun findSwipeLayout(): SwipeRefreshLayout = binding.refreshLayout

    override fun initAdapter(): BaseQuickAdapter<TakeOutHistory, BaseViewHolder> {
        return object : BaseQuickAdapter<TakeOutHistory, BaseViewHolder>(R.layout.item_cash_out_history),
            LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: TakeOutHistory) {
                // The label is the bank name followed by the last four characters of the card in
                // parentheses, so a card ending in 1234 shows as "Name(1234)".
                holder.setText(
                    R.id.tv_take_out_event, String.format(
                        "%s(%s)",
                        item.bankName,
                        item.bankCard.substring((item.bankCard.length - 4), item.bankCard.length)
                    )
                )
                holder.setText(R.id.tv_cash_out_state, item.statusDesc)
                // applyTime is used when present. Otherwise getNotNullDate falls back through
                // verifyTime and payTime to the current time, so the date cell always gets a date.
                holder.setText(
                    R.id.tv_take_out_date, TimeUtil.dateToString(
                        (item.applyTime ?: getNotNullDate(
                            item
                        )), "yyyy-MM-dd HH:mm"
                    )
                )
                // Both amounts are prefixed with the ¥ sign and formatted by getPrice.
                holder.setText(R.id.tv_take_out_money, "申请金额：\u00A5${item.money.getPrice()}")
                holder.setText(R.id.tv_take_out_status, "到账金额：\u00A5${item.actualMoney.getPrice()}")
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
        setTitleText("提现记录")
        showDivider()
    }

    override fun initViewModelBeforeRefresh() {
        // Every refresh status is forwarded to onRefreshChangeStatus, while data reaches
        // onRefreshSuccess only on success.
        cashOutViewModel.refreshCashOutHistoryResult.observe(this) {
            onRefreshChangeStatus(it.status)
            it.doSuccess {
                onRefreshSuccess(it)
            }
        }

        // Load-more reacts only to success and ERROR, and other statuses are ignored here.
        cashOutViewModel.moreCashOutHistoryResult.observe(this) {
            it.doSuccess {
                onLoadMoreSuccess(it)
            }
            if (it.status == Status.ERROR) {
                onLoadMoreFail()
            }
        }
    }

    override fun loadMore(page: Int) {
        cashOutViewModel.moreCashOutHistory(page, "3001")
    }

    override fun refresh() {
        cashOutViewModel.refreshCashOutHistory("3001")
    }

    /**
     * The fallback order matters: verifyTime is used only when applyTime is null, and payTime only
     * when both earlier dates are null.
     */
    companion object {
        /**
         * 获取至少有一个不为空的对象
         */
        private fun getNotNullDate(item: TakeOutHistory) =
            item.applyTime ?: item.verifyTime ?: item.payTime ?: Date(System.currentTimeMillis())
    }
}
