/*
 * Loads the cash-out history for one coin id from WalletTask at ten records per page. A refresh
 * holder always asks for page 1, and a "more" holder takes pages chosen by the caller.
 */
package com.calridex.weihelite.financial.feature.me.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calridex.weihelite.financial.model.api.cashout.TakeOutHistory
import com.calridex.weihelite.financial.task.WalletTask
import com.calridex.weihelite.microkernel.MicroConstant
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

class TakeOutHistoryViewModel(app: Application) : AndroidViewModel(app) {
    private val walletTask: WalletTask = WalletTask(app)

    val refreshCashOutHistoryResult = SingleSourceLiveData<Resource<List<TakeOutHistory>>>()
    val moreCashOutHistoryResult = SingleSourceLiveData<Resource<List<TakeOutHistory>>>()



    fun refreshCashOutHistory(@MicroConstant.CoinId coinId: String) {
        // Page 1 and size 10 here must match the size used in moreCashOutHistory, or a later page
        // would not follow on from the first; the trailing argument is fixed in both calls.
        this.refreshCashOutHistoryResult.setSource(walletTask.getCashOutHistory(1, 10, coinId, ""))
    }

    fun moreCashOutHistory(page: Int, @MicroConstant.CoinId coinId: String) {
        val data = walletTask.getCashOutHistory(page, 10, coinId, "")
        this.moreCashOutHistoryResult.setSource(data)
    }

}
