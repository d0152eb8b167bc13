/*
 * ViewModel behind the micro-coin recharge screen, with two ways of handing results to the view.
 * Payment calls (getAlipayAppInfo, toAlipayApp, alipay, unionPay) return a LiveData straight to
 * the caller and store nothing. The other calls feed a task's LiveData into one of the public
 * SingleSourceLiveData fields through setSource, so the view watches the field rather than a
 * return value. Each method only forwards its arguments to WalletTask, UserTask, ThirdPartyPayTask
 * or ActivityTask; no state is kept between calls.
 */
package com.calridex.weihelite.financial.feature.financial.viewmodel

import android.app.Activity
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.calridex.weihelite.financial.model.api.brt.BalanceRechargeOrderNumber
import com.calridex.weihelite.financial.model.api.pay.ADPayResult
import com.calridex.weihelite.financial.model.api.pay.AdaPayProvider
import com.calridex.weihelite.financial.model.api.pay.AlipayProvider
import com.calridex.weihelite.financial.model.api.wallet.Currency
import com.calridex.weihelite.financial.model.api.wallet.QuestionListUrl
import com.calridex.weihelite.financial.task.ThirdPartyPayTask
import com.calridex.weihelite.financial.task.WalletTask
import com.calridex.weihelite.microkernel.model.api.activies.CreateOrderResult
import com.calridex.weihelite.microkernel.model.api.live.RechargeItem
import com.calridex.weihelite.microkernel.model.api.live.WHBOrderResult
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.task.ActivityTask
import com.calridex.weihelite.task.UserTask
import com.calridex.weihelite.utils.AliPayUtils
import com.calridex.weihelite.utils.SingleSourceLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 微币充值
class MicroCoinRechargeViewModel(application: Application) : AndroidViewModel(application) {
    private val walletTask = WalletTask(application)
    private val userTask = UserTask(application)
    private val thirdPartyPayTask = ThirdPartyPayTask(application)
    private val activityTask = ActivityTask(application)

    /**
     * Unlike every other result field here, payResult is not wrapped in Resource; only
     * getPayResult feeds it.
     */
    val payResult = SingleSourceLiveData<ADPayResult>()

    // 获取充值列表结果
    val rechargeListResult = SingleSourceLiveData<Resource<List<RechargeItem>>>()

    // 创建充值订单
    val rechargeOrderResult = SingleSourceLiveData<Resource<WHBOrderResult>>()

    // 创建充值订单-余额充值
    val balanceRechargeOrderResult = SingleSourceLiveData<Resource<BalanceRechargeOrderNumber>>()

    // 创建靓号订单
    val createPrettyIDOrderResult = SingleSourceLiveData<Resource<CreateOrderResult>>()

    // 获取钱包问题列表url
    val walletQuestionListUrlResult = SingleSourceLiveData<Resource<QuestionListUrl>>()

    val microCurrencyResult = SingleSourceLiveData<Resource<Currency>>()

    /**
     * Nothing is kept in the ViewModel, so the caller must observe the returned LiveData itself.
     */
    fun getAlipayAppInfo(orderNumbers: String, type: String): LiveData<Resource<AlipayProvider>> {
        return thirdPartyPayTask.aliPayAppInfo(orderNumbers, type)
    }

    fun toAlipayApp(context: Activity, orderInfo: String): LiveData<Resource<Void>> {
        // A new AliPayUtils is made on every call, so each call returns its own liveData, which
        // carries the outcome of that call's toAliPayApp.
        val aliPayUtils = AliPayUtils()
        // The call runs inside viewModelScope on the main dispatcher, so it is tied to this
        // ViewModel's lifetime; the Activity is passed through and not stored.
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                aliPayUtils.toAliPayApp(context, orderInfo)
            }
        }
        return aliPayUtils.liveData
    }

    /**
     * Same order-number and type arguments as getAlipayAppInfo, and likewise returns the task's
     * LiveData instead of setting a field.
     */
    fun alipay(orderNumbers: String, type: String): LiveData<Resource<AdaPayProvider>> {
        return thirdPartyPayTask.aliPayApp(orderNumbers, type)
    }

    fun unionPay(orderNumbers: String, type: String): LiveData<Resource<AdaPayProvider>> {
        return thirdPartyPayTask.unionPayInfo(orderNumbers, type)
    }

    /**
     * The url is passed through unchanged; the answer arrives through payResult.
     */
    fun getPayResult(url: String){
        payResult.setSource(thirdPartyPayTask.getPayResult(url))
    }


    fun createPrettyIDOrder(prettyId: String) {
        createPrettyIDOrderResult.setSource(activityTask.createPrettyIDOrder(prettyId))
    }

    fun rechargeWHBList(){
        rechargeListResult.setSource(walletTask.rechargeWHBList())
    }

    /**
     * The amount stays a String and is not checked or parsed here.
     */
    fun rechargeWHB(whb: String) {
        rechargeOrderResult.setSource(walletTask.rechargeWHB(whb))
    }

    /**
     * Same shape as rechargeWHB, but the result goes to balanceRechargeOrderResult.
     */
    fun rechargeBalance(money: String) {
        balanceRechargeOrderResult.setSource(walletTask.rechargeBalance(money))
    }

    fun getWalletQuestionListUrl() {
        walletQuestionListUrlResult.setSource(userTask.walletQuestionList())
    }

    fun getMicroCurrency() {
        // Uses the fixed currency ID "3008" with the same walletDetail call that
        // MyWalletViewModel.walletDetail makes with a caller-supplied ID.
        this.microCurrencyResult.setSource(walletTask.walletDetail("3008"))
    }
}
