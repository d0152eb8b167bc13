/*
 * Shows a paged, pull-to-refresh list of loan orders on top of
 * BaseRecyclerLoadMoreRefreshActivity. refresh() and loadMore(page) ask the activity-scoped
 * LoanViewModel for data. The two LiveData observers registered in initViewModelBeforeRefresh pass
 * the results back to the base class's onRefreshSuccess, onLoadMoreSuccess and onLoadMoreFail.
 * Each row can open the detail screen, and rows in status 2 can also open the repay screen. Both
 * screens are started for a result under the same request code, and an OK result reloads the list
 * from the first page.
 */
package com.calridex.weihelite.financial.feature.manage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.CommonRefreshRecyclerBinding
import com.calridex.weihelite.financial.feature.manage.viewmodel.LoanViewModel
import com.calridex.weihelite.financial.model.api.currencymanage.LoanOrderListItem
import com.calridex.weihelite.financial.ui.base.BaseRecyclerLoadMoreRefreshActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.model.Status

/**
 * 借贷记录
 */
class LoanHistoryActivity :
    BaseRecyclerLoadMoreRefreshActivity<CommonRefreshRecyclerBinding, LoanOrderListItem, BaseViewHolder>() {
    /**
     * Both the repay and the detail launches use this code, so onActivityResult cannot tell them
     * apart and either one returning RESULT_OK triggers a refresh.
     */
    companion object {
        private const val REQUEST_CODE_REPAY = 1038
    }

    /**
     * viewModels scopes one LoanViewModel to this activity, so the observers, refresh() and
     * loadMore() all share the same instance and its LiveData.
     */
    private val loanViewModel by viewModels<LoanViewModel>()
    override fun findRecycler(): RecyclerView {
        return binding.recyclerView
    }

    override fun findSwipeLayout(): SwipeRefreshLayout {
        return binding.refreshLayout
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("借分记录")
        showDivider()
    }

    /**
     * The row adapter mixes in LoadMoreModule to add the library's load-more support to the list.
     */
    override fun initAdapter(): BaseQuickAdapter<LoanOrderListItem, BaseViewHolder> {
        return object :
            BaseQuickAdapter<LoanOrderListItem, BaseViewHolder>(R.layout.item_loan_history),
            LoadMoreModule {
            /**
             * convert runs each time a row is bound, including for recycled holders, so the click
             * listeners are set again on every bind and capture the item currently shown.
             */
            override fun convert(holder: BaseViewHolder, item: LoanOrderListItem) {
                holder.setText(R.id.tv_loan_title, item.fromCurrencyName)
                // When repayTime is null the text is a single borrow-time line; when it is set, a
                // second repay-time line is appended after a newline.
                val timeStr = String.format("借分时间: %s", TimeUtil.dateToString(item.addTime, "yyyy-MM-dd HH:mm:ss")) +
                        (if (item.repayTime != null) {
                            String.format(
                                "\n还分时间: %s",
                                TimeUtil.dateToString(item.repayTime, "yyyy-MM-dd HH:mm:ss")
                            )
                        } else {
                            ""
                        })
                holder.setText(R.id.tv_loan_time, timeStr)
                holder.setText(R.id.tv_loan_money, item.fromEpoints.getPrice())
                // %% emits a literal percent sign, so a rate that getPrice formats as "5" shows as
                // "年利率:5%".
                holder.setText(R.id.tv_loan_rate, String.format("年利率:%s%%", item.rate.getPrice()))
                val tvState = holder.getView<TextView>(R.id.tv_loan_state)
                val btnRepay = holder.getView<Button>(R.id.btn_loan_repay)
                // Only status 2 shows the repay button and wires it. Statuses 1, 5 and 7 hide it,
                // and any other value matches no branch and leaves these two views unchanged.
                when (item.status) {
                    1 -> {
                        tvState.setBackgroundResource(R.drawable.bg_loan_state_1)
                        tvState.setTextColor(resources.getColor(R.color.loan_state_1_color))
                        tvState.text = item.statusDesc
                        btnRepay.visibility = View.GONE
                    }
                    2 -> {
                        tvState.setBackgroundResource(R.drawable.bg_loan_state_2)
                        tvState.setTextColor(resources.getColor(R.color.loan_state_2_color))
                        tvState.text = item.statusDesc
                        btnRepay.visibility = View.VISIBLE
                        // The formatted epoints string is passed as the amount, and the repay
                        // screen both displays it and charges it through the payment dialog.
                        btnRepay.setOnClickListener {
                            LoanRepayActivity.openLoanRepay(
                                this@LoanHistoryActivity,
                                REQUEST_CODE_REPAY,
                                item.loanId,
                                item.epoints.getPrice()
                            )
                        }
                    }
                    5 -> {
                        tvState.setBackgroundResource(R.drawable.bg_loan_state_5)
                        tvState.setTextColor(resources.getColor(R.color.loan_state_5_color))
                        tvState.text = item.statusDesc
                        btnRepay.visibility = View.GONE
                    }
                    7 -> {
                        tvState.setBackgroundResource(R.drawable.bg_loan_state_7)
                        tvState.setTextColor(resources.getColor(R.color.loan_state_7_color))
                        tvState.text = item.statusDesc
                        btnRepay.visibility = View.GONE
                    }
                }
                // Tapping anywhere on the row opens the detail screen under the same request code,
                // so an OK result from it also refreshes the list.
                holder.getView<ConstraintLayout>(R.id.constraint_layout).setOnClickListener {
                    LoanDetailActivity.openLoanDetail(
                        this@LoanHistoryActivity,
                        REQUEST_CODE_REPAY,
                        item.loanId
                    )
                }
            }
        }
    }

    override fun initRecycler(
        recyclerView: RecyclerView,
        baseAdapter: BaseQuickAdapter<LoanOrderListItem, BaseViewHolder>
    ) {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = baseAdapter
    }

    override fun initViewModelBeforeRefresh() {
        // Every refresh emission forwards its status to the base class, but rows are replaced only
        // on success.
        loanViewModel.loanHistoryRefreshResult.observe(this) { resource ->
            onRefreshChangeStatus(resource.status)
            resource.doSuccess {
                onRefreshSuccess(it)
            }
        }
        // On success the page's rows are appended and on ERROR the load-more failure is reported.
        // Any other status is ignored here.
        loanViewModel.loanHistoryMoreResult.observe(this) { resource ->
            resource.doSuccess {
                onLoadMoreSuccess(it)
            }
            if (resource.status == Status.ERROR) {
                onLoadMoreFail()
            }
        }
    }

    override fun refresh() {
        loanViewModel.loanHistoryRefresh()
    }

    override fun loadMore(page: Int) {
        loanViewModel.loanHistoryMore(page)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or non-OK return leaves the list as it is.
        if (requestCode == REQUEST_CODE_REPAY && resultCode == Activity.RESULT_OK) {
            // 还分成功后要刷新
            refresh()
        }
    }
}
