/*
 * Wires the cash-out screen to WalletTask and MeTask. loadTakeOutPageInfo and cashOut each pass a
 * task-built LiveData to a SingleSourceLiveData holder, and the screen observes these holders
 * through takeOutPageInfo and getCashOutResult. The bank card list is not held in a field; each
 * getter call returns what MeTask exposes.
 */
package com.calridex.weihelite.financial.feature.me.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calridex.weihelite.financial.model.api.bank.BankCard
import com.calridex.weihelite.financial.model.api.cashout.TakeOutPageInfo
import com.calridex.weihelite.financial.task.MeTask
import com.calridex.weihelite.financial.task.WalletTask
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData
import java.math.BigDecimal

class CashOutViewModel(app: Application) : AndroidViewModel(app) {
    private val walletTask: WalletTask = WalletTask(app)
    private val meTask: MeTask = MeTask(app)

    private val cashOutResult: SingleSourceLiveData<Resource<Void>> = SingleSourceLiveData()

    val takeOutPageInfo = SingleSourceLiveData<Resource<TakeOutPageInfo>>()

    fun loadTakeOutPageInfo(){
        val data = walletTask.getCashOutPageInfo()
        takeOutPageInfo.setSource(data)
    }
    /**
     * The first and last arguments to WalletTask.cashOut are fixed here, so only the card id,
     * amount and password come from the caller, and the amount is passed on as the BigDecimal
     * given.
     */
    fun cashOut(bankCardId: String, money: BigDecimal, password: String) {
        cashOutResult.setSource(walletTask.cashOut("3001", bankCardId, money, password, ""))
    }

    fun getBankCardListWithoutBanedCard(): LiveData<Resource<List<BankCard>>> {
        return meTask.bankCardListWithoutBanedCard
    }

    fun getCashOutResult(): LiveData<Resource<Void>> {
        return cashOutResult
    }
}
