/*
 * Serves the current-investment history and detail screens. The history list is paged ten items at
 * a time. A refresh always asks for page 1. A load-more asks for the page the caller passes. The
 * two kinds of page go to separate holders, so an observer can tell a fresh first page from a
 * following page. A detail request is returned straight to the caller.
 */
package com.calridex.weihelite.financial.feature.manage.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calridex.weihelite.financial.model.api.currencymanage.InvestOrderDetail
import com.calridex.weihelite.financial.model.api.currencymanage.InvestOrderListItem
import com.calridex.weihelite.financial.task.CurrencyManageTask
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

/**
 * 投资
 *
 */
class InvestViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Every request in this view model goes through this task.
     */
    private val currencyManageTask: CurrencyManageTask = CurrencyManageTask(application)

    /**
     * Receives only page 1 results.
     */
    private val _investHistoryRefreshResult: SingleSourceLiveData<Resource<List<InvestOrderListItem>>> = SingleSourceLiveData()
    val investHistoryRefreshResult: LiveData<Resource<List<InvestOrderListItem>>> = _investHistoryRefreshResult

    /**
     * Receives results for any page passed to investHistoryMore.
     */
    private val _investHistoryMoreResult: SingleSourceLiveData<Resource<List<InvestOrderListItem>>> = SingleSourceLiveData()
    val investHistoryMoreResult: LiveData<Resource<List<InvestOrderListItem>>> = _investHistoryMoreResult


    /**
     * 活期投资 详情
     *
     * @param investId 投资订单id
     */
    fun investDetail(investId: String): LiveData<Resource<InvestOrderDetail>> {
        // Calls the task each time and hands back its LiveData directly, so the caller owns that
        // observation.
        return currencyManageTask.currencyInvestOrderDetail(investId)
    }

    /**
     * 活期投资 历史持仓
     *
     * @param page 页码
     */
    fun investHistoryMore(page: Int) {
        // The caller tracks the page number; with the size fixed at 10, page 3 asks for items 21
        // to 30.
        _investHistoryMoreResult.setSource(currencyManageTask.currencyInvestList(page, 10))
    }

    /**
     * 活期投资 历史持仓
     */
    fun investHistoryRefresh() {
        // Same page size as investHistoryMore, so later pages line up with this first one.
        _investHistoryRefreshResult.setSource(currencyManageTask.currencyInvestList(1, 10))
    }
}
