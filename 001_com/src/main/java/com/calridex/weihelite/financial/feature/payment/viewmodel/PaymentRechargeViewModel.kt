/*
 * Serves the recharge screen by loading the recharge items, the recharge page info and the
 * real-name auth status into observed fields. It also creates recharge orders and reads from the
 * local user cache whether a trade password is set. Order creation returns its LiveData to the
 * caller, while the three loads each publish through setSource.
 */
package com.calridex.weihelite.financial.feature.payment.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.calridex.weihelite.financial.model.api.auth.AuthStatus
import com.calridex.weihelite.financial.model.api.brt.BalanceRechargeItem
import com.calridex.weihelite.financial.model.api.brt.RechargePageInfo
import com.calridex.weihelite.financial.model.api.payment.CreateOrderInfo
import com.calridex.weihelite.financial.model.entity.payment.Payment
import com.calridex.weihelite.financial.task.AuthTask
import com.calridex.weihelite.financial.task.PaymentTask
import com.calridex.weihelite.microkernel.sp.MicroUserCache
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

import java.math.BigDecimal

/**
 * 充值ViewModel
 */
class PaymentRechargeViewModel(application: Application) : AndroidViewModel(application) {

    private val paymentTask = PaymentTask(application)

    private val authTask = AuthTask(application)

    private val microUserCache = MicroUserCache(application)

    val cashRechargeItemList = SingleSourceLiveData<Resource<List<BalanceRechargeItem>>>()

    val authResult = SingleSourceLiveData<Resource<AuthStatus>>()

    val rechargePageInfo = SingleSourceLiveData<Resource<RechargePageInfo>>()

    /**
     * 创建充值订单
     */
    fun createRechargeOrder(
        @Payment.PayWay payWay: Int,
        money: BigDecimal,
        tradePwd: String
    ): LiveData<Resource<CreateOrderInfo>> {
        // payWay, amount and trade password pass through unchanged; money is a BigDecimal, so the
        // amount keeps exact decimal digits.
        return paymentTask.createRechargeOrder(payWay, money, tradePwd)
    }

    /**
     * 获取实名认证结果
     */
    fun getAuthStatus() {
        authResult.setSource(authTask.getAuthStatus())
    }

    /**
     * 获取余额充值项
     */
    fun getRechargeItemList() {
        cashRechargeItemList.setSource(paymentTask.getRechargeItemList())
    }

    fun getSetTradePwd(): Boolean {
        // Answered from the cached user data with no request, so it reflects what the cache last
        // stored.
        return microUserCache.microUserCache.isSetPayPwd
    }

    /**
     * 获取充值中心数据
     */
    fun loadRechargePageInfo() {
        rechargePageInfo.setSource(paymentTask.getRechargePageInfo())
    }


}
