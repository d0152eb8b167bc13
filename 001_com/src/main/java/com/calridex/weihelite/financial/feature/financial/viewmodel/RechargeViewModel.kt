/*
 * RechargeViewModel hands recharge and payment requests to one shared ThirdPartyPayTask. It can
 * create a recharge order for an amount, fetch Alipay or union-pay provider data for order
 * numbers, launch the Alipay app, and query a payment result. Every method except getPayResult
 * returns the task's LiveData directly, so each call yields a new stream that the caller must
 * observe. getPayResult instead feeds the long-lived payResult field, so observers of that field
 * see whichever query was made last.
 */
package com.calridex.weihelite.financial.feature.financial.viewmodel

import android.app.Activity
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.calridex.weihelite.financial.model.api.pay.ADPayResult
import com.calridex.weihelite.financial.model.api.pay.AdaPayProvider
import com.calridex.weihelite.financial.model.api.pay.AlipayProvider
import com.calridex.weihelite.financial.model.api.pay.RechargeOrder
import com.calridex.weihelite.financial.model.entity.pay.PayBusinessType
import com.calridex.weihelite.financial.task.ThirdPartyPayTask
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.AliPayUtils
import com.calridex.weihelite.utils.SingleSourceLiveData

import java.math.BigDecimal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RechargeViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * One task instance serves every method in this ViewModel.
     */
    private val thirdPartyPayTask = ThirdPartyPayTask(application)

    /**
     * Only getPayResult writes here, handing the field a new source on each call.
     */
    val payResult = SingleSourceLiveData<ADPayResult>()

    fun generateRechargeOrder(money: BigDecimal): LiveData<Resource<RechargeOrder>> {
        // The literal "3001" is sent unchanged as the first argument along with the amount.
        return thirdPartyPayTask.getRechargeOrder("3001", money)
    }

    fun getAlipayAppInfo(
        orderNumbers: String,
        type: String
    ): LiveData<Resource<AlipayProvider>> {
        return thirdPartyPayTask.aliPayAppInfo(orderNumbers, type)
    }

    // Opens the Alipay app on the main thread; the result is reported through the returned LiveData
    fun toAlipayApp(context: Activity, orderInfo: String): LiveData<Resource<Void>> {
        val utils = AliPayUtils()
        // Being in viewModelScope, the launch is cancelled if the ViewModel is cleared before the
        // block runs.
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                utils.toAliPayApp(context, orderInfo)
            }
        }
        // This LiveData is returned before the launched block has run, so the outcome only arrives
        // through observation.
        return utils.liveData
    }

    /**
     * This overload fixes the business type to the literal "100"; the other overload takes it from
     * the caller.
     */
    fun unionPayInfo(orderNumbers: String): LiveData<Resource<AdaPayProvider>> {
        return thirdPartyPayTask.unionPayInfo(
            orderNumbers,
            "100"
        )
    }

    fun unionPayInfo(
        orderNumbers: String,
        @PayBusinessType.Type payBusinessType: String
    ): LiveData<Resource<AdaPayProvider>> {
        return thirdPartyPayTask.unionPayInfo(
            orderNumbers,
            payBusinessType
        )
    }

    fun getPayResult(url: String) {
        // Each call replaces payResult's source with a fresh query for the given url.
        payResult.setSource(thirdPartyPayTask.getPayResult(url))
    }

}
