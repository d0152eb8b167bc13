/*
 * Swaps an amount from one coin type to another by delegating to WalletTask.
 */
package com.calridex.weihelite.financial.feature.financial.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.calridex.weihelite.financial.task.WalletTask
import com.calridex.weihelite.microkernel.MicroConstant
import com.calridex.weihelite.model.Resource

import java.math.BigDecimal

class ExchangeViewModel(application: Application) : AndroidViewModel(application) {
    private val walletTask = WalletTask(application)

    fun exchange(
        @MicroConstant.CoinId fromCoinId: String,
        @MicroConstant.CoinId toCoinId: String,
        money: BigDecimal,
        password: String
    ): LiveData<Resource<Void>> {
        // Each call starts a new exchange request; the returned LiveData carries only its status,
        // with no result value.
        return walletTask.exchange(fromCoinId, toCoinId, money, password)
    }
}
