/*
 * Loads a coin's transaction records page by page from WalletTask. A refresh always asks for page
 * 1, and load-more asks for the caller's page, both with 10 records per page. The two results go
 * to separate SingleSourceLiveData holders, so observers of each getter keep watching the same
 * object while each request replaces its source.
 */
package com.calridex.weihelite.financial.feature.financial.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.calridex.weihelite.financial.model.api.wallet.CurrencyFlow
import com.calridex.weihelite.financial.task.WalletTask
import com.calridex.weihelite.microkernel.MicroConstant
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

/**
 * 各种币种记录ViewModel
 */
class CurrencyViewModel(application: Application) : AndroidViewModel(application) {
    private val walletTask = WalletTask(application)

    private val currencyFlowRefreshResult =
        SingleSourceLiveData<Resource<List<CurrencyFlow>>>()
    private val currencyFlowMoreResult =
        SingleSourceLiveData<Resource<List<CurrencyFlow>>>()

    /**
     * 获取货币流水
     * @param coinId 币种
     */
    fun refreshCurrencyFlow(@MicroConstant.CoinId coinId: String) {
        // Page 1 of 10 records; the caller should request page 2 for more after this.
        currencyFlowRefreshResult.setSource(walletTask.currencyFlow(coinId,1, 10))
    }

    /**
     * 获取货币流水
     * @param coinId 币种
     * @param page 页码
     */
    fun moreCurrencyFlow(@MicroConstant.CoinId coinId: String, page: Int) {
        // The page size stays at 10 to match the refresh, so pages line up with the first one.
        currencyFlowMoreResult.setSource(walletTask.currencyFlow(coinId,page, 10))
    }

    fun getCurrencyFlowRefreshResult(): LiveData<Resource<List<CurrencyFlow>>> {
        return currencyFlowRefreshResult
    }

    fun getCurrencyFlowMoreResult(): LiveData<Resource<List<CurrencyFlow>>> {
        return currencyFlowMoreResult
    }
}
