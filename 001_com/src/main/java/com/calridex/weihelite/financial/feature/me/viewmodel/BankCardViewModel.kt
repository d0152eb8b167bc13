/*
 * Exposes bank and bank-card operations from MeTask to the screen. The bank list and card deletion
 * hand the task's LiveData straight back to the caller. The card list and card adding are attached
 * through setSource to private SingleSourceLiveData fields, which the screen reads through the two
 * getter methods as plain LiveData.
 */
package com.calridex.weihelite.financial.feature.me.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calridex.weihelite.financial.model.api.bank.Bank
import com.calridex.weihelite.financial.model.api.bank.BankCard
import com.calridex.weihelite.financial.task.MeTask
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

class BankCardViewModel(application: Application) : AndroidViewModel(application) {

    private val meTask = MeTask(application)
    private val bankCardListResult = SingleSourceLiveData<Resource<List<BankCard>>>()
    private val addBankCardSource = SingleSourceLiveData<Resource<Void>>()

    fun getBankList(): LiveData<Resource<List<Bank>>> {
        return meTask.bankList
    }

    /**
     * The trade password is sent with the card id. The outcome is only on the returned LiveData,
     * which the caller must observe itself.
     */
    fun deleteBankCard(bankCardId: String, tradePwd: String): LiveData<Resource<Void>> {
        return meTask.removeBankCard(bankCardId, tradePwd)
    }

    fun getBankCardList() {
        bankCardListResult.setSource(meTask.bankCardList)
    }

    fun addBankCard(bankId: String, bankCardNumber: String, bankOfDeposit: String, bankUser: String) {
        addBankCardSource.setSource(meTask.addBankCard(bankId, bankCardNumber, bankOfDeposit, bankUser))
    }

    fun getBankCardResult(): LiveData<Resource<List<BankCard>>> {
        return bankCardListResult
    }

    fun getAddBankCardResult(): LiveData<Resource<Void>> {
        return addBankCardSource
    }
}
