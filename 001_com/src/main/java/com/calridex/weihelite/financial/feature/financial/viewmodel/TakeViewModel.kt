/*
 * TakeViewModel passes wallet requests to a single WalletTask. These cover the user's Eran balance
 * and paged bill records, love-to-CNY quotes and conversion, BRT exchange prices, and withdrawals
 * of BRT, integral and Eran. Queries and takeUserEran push the task's LiveData into shared
 * SingleSourceLiveData fields through setSource, so the UI keeps observing one field while
 * repeated calls change what feeds it. loveToCNY, takeBRT and takeIntegral instead return the
 * task's LiveData, giving each call its own stream.
 */
package com.calridex.weihelite.financial.feature.financial.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.calridex.weihelite.financial.model.api.brt.BrtToCny
import com.calridex.weihelite.financial.model.api.brt.LoveToCnyInfo
import com.calridex.weihelite.financial.model.api.brt.UserEranResult
import com.calridex.weihelite.financial.model.api.wallet.BillRecord
import com.calridex.weihelite.financial.task.WalletTask
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

import java.math.BigDecimal

class TakeViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * This single instance is shared by all methods.
     */
    private val walletTask = WalletTask(application)

    // 获取当前 兑换率
    val takeBRTToCNYPriceResult = SingleSourceLiveData<Resource<BrtToCny>>()

    // love兑换人民币信息
    val loveToCNYInfoResult = SingleSourceLiveData<Resource<LoveToCnyInfo>>()

    // 获取用户Eran
    val userEranResult = SingleSourceLiveData<Resource<UserEranResult>>()

    // 获取用户Eran列表
    val userEranListResult = SingleSourceLiveData<Resource<List<BillRecord>>>()

    // 提取Eran结果
    val takeUserEranResult = SingleSourceLiveData<Resource<Void>>()

    // 获取用户Eran
    fun getUserEran() {
        // Calling again swaps userEranResult's source for a new request.
        userEranResult.setSource(walletTask.getUserEran())
    }

    // 获取用户Eran列表
    fun getUserEranList(startDate: String?, endDate: String?, page: Int, pageSize: Int) {
        // The dates may be null and are forwarded unchanged together with the page and pageSize
        // values.
        userEranListResult.setSource(
            walletTask.getUserEranList(
                startDate,
                endDate,
                page,
                pageSize
            )
        )
    }

    // love兑换人民币
    fun loveToCNY(money: BigDecimal, password: String): LiveData<Resource<Void>> {
        // The result is returned rather than stored, so it is not visible through any field.
        return walletTask.loveToCNY(money, password)
    }

    // love兑换人民币信息
    fun loveToCNYInfo(loveQuantity: BigDecimal) {
        loveToCNYInfoResult.setSource(walletTask.loveToCNYInfo(loveQuantity))
    }

    fun takeBRT(
        linkAddress: String,
        money: BigDecimal,
        remark: String,
        password: String
    ): LiveData<Resource<Void>> {
        // All four arguments, including the password, are forwarded unchanged.
        return walletTask.takeBRT(linkAddress, money, remark, password)
    }

    // 当前兑换率
    fun takeBRTToCNYPrice(moneyType: Int, money: BigDecimal) {
        // moneyType is passed through as a plain Int.
        takeBRTToCNYPriceResult.setSource(walletTask.takeBRTToCNYPrice(moneyType, money))
    }

    fun takeIntegral(
        linkAddress: String,
        money: BigDecimal,
        remark: String,
        password: String
    ): LiveData<Resource<Void>> {
        // This mirrors takeBRT but calls the task's integral method.
        return walletTask.takeIntegral(
            linkAddress,
            money,
            remark,
            password
        )
    }

    // 提取Eran
    fun takeUserEran(takeMoney: String, password: String, toCoinId: String) {
        // Unlike the other withdrawals, the amount is a String here, and the result goes to the
        // shared takeUserEranResult field.
        takeUserEranResult.setSource(walletTask.takeUserEran(takeMoney, password, toCoinId))
    }
}
