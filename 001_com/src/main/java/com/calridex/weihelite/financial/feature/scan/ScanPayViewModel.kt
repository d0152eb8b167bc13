/*
 * Drives a scan-to-pay flow. Each public method starts a request on AuthTask or ScanPayTask and
 * hands the resulting LiveData to a matching SingleSourceLiveData field that the screen observes.
 * The six result fields cover auth status, the pay-limit check, server info, order creation, order
 * lookup and cancellation. The only synchronous method reads the cached pay-password flag from
 * MicroUserCache. Nothing here enforces an order between calls, so the caller decides the
 * sequence.
 */
package com.calridex.weihelite.financial.feature.scan

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.calridex.weihelite.financial.model.api.auth.AuthStatus
import com.calridex.weihelite.financial.model.api.scanpay.ScanPayOrderInfo
import com.calridex.weihelite.financial.model.api.scanpay.ScanPayServerInfo
import com.calridex.weihelite.financial.task.AuthTask
import com.calridex.weihelite.financial.task.ScanPayTask
import com.calridex.weihelite.microkernel.sp.MicroUserCache
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

class ScanPayViewModel(application: Application) : AndroidViewModel(application) {

    private val authTask = AuthTask(application)
    private val scanPayTask = ScanPayTask(application)
    private val microUserCache = MicroUserCache(application)
    val authResult = SingleSourceLiveData<Resource<AuthStatus>>()
    /**
     * Typed Void, so observers get no data value, only the Resource around it.
     */
    val checkPayLimitResult = SingleSourceLiveData<Resource<Void>>()
    val getServerInfoResult = SingleSourceLiveData<Resource<ScanPayServerInfo>>()
    val createOrderResult = SingleSourceLiveData<Resource<ScanPayOrderInfo>>()
    val getOrderInfoResult = SingleSourceLiveData<Resource<ScanPayOrderInfo>>()
    val cancelScanPayResult = SingleSourceLiveData<Resource<Void>>()

    fun getAuthStatus() {
        authResult.setSource(authTask.getAuthStatus())
    }

    fun cancelScanPay(orderId: String, cancelReason: String) {
        cancelScanPayResult.setSource(scanPayTask.cancelScanPay(orderId, cancelReason))
    }

    fun checkPayLimit(payMoney: Number) {
        checkPayLimitResult.setSource(scanPayTask.checkPayLimit(payMoney))
    }

    fun getServerInfo() {
        getServerInfoResult.setSource(scanPayTask.getServerInfo())
    }

    /**
     * Answers from the local user cache, not from a request.
     */
    fun getSetTradePwd(): Boolean = microUserCache.microUserCache.isSetPayPwd

    /**
     * payMoney is a Number, so an Int, Double or BigDecimal amount passes through to the task
     * unchanged, along with the trade password as given.
     */
    fun createOrder(payMoney: Number, useCurrencyId: Int, collectQRcode: String, tradePwd: String) {
        createOrderResult.setSource(
        scanPayTask.createOrder(payMoney, useCurrencyId, collectQRcode, tradePwd)
        )
    }

    fun getOrderInfo(orderId: String) {
        getOrderInfoResult.setSource(scanPayTask.getOrderInfo(orderId))
    }
}
