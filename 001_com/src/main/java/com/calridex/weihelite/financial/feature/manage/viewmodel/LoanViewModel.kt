/*
 * Serves the current-loan history, detail and repay screens. Paging matches the investment side:
 * ten items a page, with refresh fixed at page 1. Refresh and load-more results go to separate
 * holders. Loan detail is also published through a holder that screens observe. Repay returns its
 * LiveData straight to the caller.
 */
package com.calridex.weihelite.financial.feature.manage.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calridex.weihelite.financial.model.api.currencymanage.LoanOrderDetail
import com.calridex.weihelite.financial.model.api.currencymanage.LoanOrderListItem
import com.calridex.weihelite.financial.task.CurrencyManageTask
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

/**
 * 贷款
 *
 */
class LoanViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * All loan requests, including repay, go through this one task.
     */
    private val currencyManageTask: CurrencyManageTask = CurrencyManageTask(application)

    /**
     * Receives only page 1 results from loanHistoryRefresh.
     */
    private val _loanHistoryRefreshResult: SingleSourceLiveData<Resource<List<LoanOrderListItem>>> = SingleSourceLiveData()
    val loanHistoryRefreshResult: LiveData<Resource<List<LoanOrderListItem>>> = _loanHistoryRefreshResult

    /**
     * Receives results for the pages requested by loanHistoryMore.
     */
    private val _loanHistoryMoreResult: SingleSourceLiveData<Resource<List<LoanOrderListItem>>> = SingleSourceLiveData()
    val loanHistoryMoreResult: LiveData<Resource<List<LoanOrderListItem>>> = _loanHistoryMoreResult

    /**
     * Detail goes through a holder, unlike the investment detail, which is returned directly.
     */
    private val _loanDetailResult: SingleSourceLiveData<Resource<LoanOrderDetail>> = SingleSourceLiveData()
    val loanDetailResult: LiveData<Resource<LoanOrderDetail>> = _loanDetailResult


    /**
     * 活期贷款 详情
     *
     * @param loanId 借款id
     */
    fun loanDetail(loanId: String) {
        // Each call passes a new detail request to the holder, so observers of loanDetailResult
        // need only subscribe once.
        _loanDetailResult.setSource(currencyManageTask.currencyLoanOrderDetail(loanId))
    }

    /**
     * 活期贷款 还款
     *
     * @param tradePassword 交易密码
     * @param loanId        借款id
     */
    fun loanRepay(tradePassword: String, loanId: String): LiveData<Resource<Void>> {
        // Returned directly; the caller must observe it to learn whether the repayment succeeded.
        return currencyManageTask.currencyLoanRepay(tradePassword, loanId)
    }

    /**
     * 活期贷款 历史持仓
     *
     * @param page 页码
     */
    fun loanHistoryMore(page: Int) {
        // The page number comes from the caller; the size stays at 10 to match the refresh.
        _loanHistoryMoreResult.setSource(currencyManageTask.currencyLoanList(page, 10))
    }

    /**
     * 活期贷款 历史持仓
     */
    fun loanHistoryRefresh() {
        // Always page 1, so the list starts over from its first ten items.
        _loanHistoryRefreshResult.setSource(currencyManageTask.currencyLoanList(1, 10))
    }

}
