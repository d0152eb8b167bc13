/*
 * Backs the BRT purchase screens with task-provided LiveData. Purchase list, conversion and
 * history requests each pass new task LiveData to a held SingleSourceLiveData through setSource;
 * observers watch the same holder across repeated requests. createBRTOrder and
 * payBRTOrderUseBalance instead return the task's LiveData directly, so each call gives a new
 * stream that the caller must observe. Purchase history is paged ten at a time, with refresh and
 * load-more results kept in separate holders.
 */
package com.calridex.weihelite.financial.feature.financial.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.calridex.weihelite.financial.model.api.brt.BRTBuyHistory
import com.calridex.weihelite.financial.model.api.brt.BRTOrder
import com.calridex.weihelite.financial.model.api.brt.BalanceRechargeItem
import com.calridex.weihelite.financial.model.api.brt.BrtToCny
import com.calridex.weihelite.financial.task.BrtTask
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

import java.math.BigDecimal

class BRTRechargeViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        /**
         * Page size shared by both history requests.
         */
        private const val PAGE_SIZE = 10
    }

    private val brtTask = BrtTask(application)

    /**
     * Exposed only through buyBRTListResult(); buyBRTList() must be called to populate it.
     */
    private val buyBrtListResult = SingleSourceLiveData<Resource<List<BalanceRechargeItem>>>()

    private val brtToCnyResult = SingleSourceLiveData<Resource<BrtToCny>>()
    fun takeBrtToCnyResult(): LiveData<Resource<BrtToCny>> {
        return brtToCnyResult
    }
    /**
     * Refresh and load-more use separate holders so an observer can tell a first page from a later
     * one.
     */
    private val _brtBuyHistoryRefreshResult = SingleSourceLiveData<Resource<List<BRTBuyHistory>>>()
    val brtBuyHistoryRefreshResult: LiveData<Resource<List<BRTBuyHistory>>>
        get() = _brtBuyHistoryRefreshResult
    private val _brtBuyHistoryMoreResult = SingleSourceLiveData<Resource<List<BRTBuyHistory>>>()
    val brtBuyHistoryMoreResult: LiveData<Resource<List<BRTBuyHistory>>>
        get() = _brtBuyHistoryMoreResult

    fun buyBRTList() {
        buyBrtListResult.setSource(brtTask.buyBRTList())
    }

    fun buyBRTListResult(): LiveData<Resource<List<BalanceRechargeItem>>> {
        return buyBrtListResult
    }

    /**
     * Each call makes a new order request; nothing is cached here.
     */
    fun createBRTOrder(money: BigDecimal): LiveData<Resource<BRTOrder>> {
        return brtTask.createBRTOrder(money)
    }

    fun takeBrtToCny(moneyType: Int, money: BigDecimal) {
        brtToCnyResult.setSource(brtTask.takeBRTToCNY(moneyType, money))
    }

    fun payBRTOrderUseBalance(
        orderNumber: String,
        currencyId: String,
        password: String
    ): LiveData<Resource<Void>> {
        return brtTask.payBRTWithBalance(orderNumber, currencyId, password)
    }

    fun getBrtBuyHistoryRefresh() {
        // Always requests page 1 with PAGE_SIZE 10, so it returns at most the first 10 records.
        _brtBuyHistoryRefreshResult.setSource(brtTask.brtBuyHistory(1, PAGE_SIZE))

    }

    /**
     * The caller tracks the page number; for example, page 2 asks the task for the second batch of
     * up to 10 records.
     */
    fun getBrtBuyHistoryRewardMore(page: Int) {
        _brtBuyHistoryMoreResult.setSource(brtTask.brtBuyHistory(page, PAGE_SIZE))
    }


}
