/*
 * Loads the gift list and the wallet currency for the gift dialog. Both currency fields are filled
 * by the same walletDetail call with the same argument. They differ only in which LiveData
 * receives the result, so a display refresh and a one-time balance check don't reach each other's
 * observers.
 */
package com.calridex.weihelite.microkernel.viewmodel.dynamic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.calridex.weihelite.financial.model.api.wallet.Currency
import com.calridex.weihelite.financial.task.WalletTask
import com.calridex.weihelite.microkernel.model.api.dynamic.DynamicGiftItem
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.task.DynamicTask
import com.calridex.weihelite.utils.SingleSourceLiveData

/**
 * 礼物弹窗页
 */
class DynamicGiftViewModel(application: Application) : AndroidViewModel(application) {

    private val dynamicTask: DynamicTask = DynamicTask(application)
    private val walletTask = WalletTask(application)
    val giftListResult = SingleSourceLiveData<Resource<List<DynamicGiftItem>>>()

    val microCurrencyResult = SingleSourceLiveData<Resource<Currency>>()
    // 这个是校验数据用的,只作用于一次性
    val microCheckBalance = SingleSourceLiveData<Resource<Currency>>()

    fun getGiftList() {
        // Only page 1 with size 100 is requested, and this ViewModel has no call for further
        // pages.
        giftListResult.setSource(dynamicTask.getGiftList(1, 100))
    }

    fun getMicroCurrency() {
        microCurrencyResult.setSource(walletTask.walletDetail("3008"))
    }

    fun checkBalance() {
        microCheckBalance.setSource(walletTask.walletDetail("3008"))
    }

}
