/*
 * Wraps the scan-to-pay server calls as observable results. Each public method returns an
 * anonymous NetworkMicroOnlyResource: its createCall issues one ScanPayService request returning
 * LiveData<MicroResult>, and asLiveData() exposes that as LiveData<Resource>. Methods that send
 * fields put them in a string map, derive a header map from it with getEncryptHeaderMap, then
 * encode the same map as a form body. The only state the methods share is the service instance.
 */
package com.calridex.weihelite.financial.task

import android.content.Context

import androidx.lifecycle.LiveData

import com.calridex.weihelite.financial.model.api.scanpay.CheckQRCodeResult
import com.calridex.weihelite.financial.model.api.scanpay.ScanPayOrderInfo
import com.calridex.weihelite.financial.model.api.scanpay.ScanPayServerInfo
import com.calridex.weihelite.financial.net.service.ScanPayService
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.net.util.EncryptUtil.getEncryptHeaderMap
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.net.HttpClientManagerWallet
import com.calridex.weihelite.net.RetrofitUtil.createFormBodyRequest
import com.calridex.weihelite.utils.NetworkMicroOnlyResource

import java.util.HashMap

class ScanPayTask(context: Context) {
    /**
     * Built once per task from the wallet HTTP client; every request below goes through this
     * instance.
     */
    var scanPayService: ScanPayService = HttpClientManagerWallet.getInstance(context).client.createService(ScanPayService::class.java)

    /**
     *获取扫码收付款服务端信息
     */
    fun getServerInfo(): LiveData<Resource<ScanPayServerInfo>> {
        // Takes no input, so no parameter map, headers or form body are built for this request.
        return object : NetworkMicroOnlyResource<ScanPayServerInfo, MicroResult<ScanPayServerInfo>>() {

            override fun createCall(): LiveData<MicroResult<ScanPayServerInfo>> {
                return scanPayService.getServerInfo()
            }
        }.asLiveData()
    }

    /**
     * 校验二维码
     *@param url 收款二维码地址
     */
    fun verifyQRCode(url: String): LiveData<Resource<CheckQRCodeResult>> {
        return object : NetworkMicroOnlyResource<CheckQRCodeResult, MicroResult<CheckQRCodeResult>>() {
            override fun createCall(): LiveData<MicroResult<CheckQRCodeResult>> {
                // The key must match the server's form field name exactly; the scanned URL is sent
                // unchanged.
                val params: MutableMap<String, String> = HashMap()
                params["collectQRcode"] = url
                // Headers are computed from the map as it stands here. A field added after this
                // line would reach the body but not the headers.
                val headers = getEncryptHeaderMap(params)
                val body = createFormBodyRequest(params)
                return scanPayService.verifyQRCode(headers, body)
            }
        }.asLiveData()
    }

    /**
     * 获取订单信息
     *@param orderId 订单id
     */
    fun getOrderInfo(orderId: String): LiveData<Resource<ScanPayOrderInfo>> {
        return object : NetworkMicroOnlyResource<ScanPayOrderInfo, MicroResult<ScanPayOrderInfo>>() {
            override fun createCall(): LiveData<MicroResult<ScanPayOrderInfo>> {
                // The id goes straight to the service method rather than through a form map, so no
                // derived headers are attached here.
                return scanPayService.getOrderInfo(orderId)
            }
        }.asLiveData()
    }

    /**
     * 验证交易额度
     *@param payMoney 交易金额
     */
    fun checkPayLimit(payMoney: Number): LiveData<Resource<Void>> {
        // Void carries no payload, so callers learn only whether the limit check passed or failed.
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                val params: MutableMap<String, String> = HashMap()
                // The text depends on the caller's numeric type. An Int 100 becomes "100", while a
                // Double 100.0 becomes "100.0".
                params["payMoney"] = payMoney.toString()
                val headers = getEncryptHeaderMap(params)
                val body = createFormBodyRequest(params)
                return scanPayService.checkPayLimit(headers, body)
            }
        }.asLiveData()
    }

    /**
     * 创建订单
     * @param payMoney 交易金额
     * @param useCurrencyId 币种id
     * @param collectQRcode 收款二维码
     * @param tradePwd 交易密码
     */
    fun createOrder(payMoney: Number, useCurrencyId: Int, collectQRcode: String, tradePwd:String): LiveData<Resource<ScanPayOrderInfo>> {
        return object : NetworkMicroOnlyResource<ScanPayOrderInfo, MicroResult<ScanPayOrderInfo>>() {
            override fun createCall(): LiveData<MicroResult<ScanPayOrderInfo>> {
                // All four values are sent as strings; for example, useCurrencyId 3 becomes "3".
                // Every field is in the map before the headers are derived on the following lines.
                val params: MutableMap<String, String> = HashMap()
                params["payMoney"] = payMoney.toString()
                params["useCurrencyId"] = useCurrencyId.toString()
                params["collectQRcode"] = collectQRcode
                params["tradePwd"] = tradePwd
                val headers = getEncryptHeaderMap(params)
                val body = createFormBodyRequest(params)
                return scanPayService.createOrder(headers, body)
            }
        }.asLiveData()
    }

    /**
     * 取消订单
     * @param orderId 订单id
     * @param cancelReason 订单取消原因
     */
    fun cancelScanPay(orderId: String, cancelReason: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                // Both values go into the map before the headers are derived, so the headers and
                // the body cover the same two fields.
                val params: MutableMap<String, String> = HashMap()
                params["orderId"] = orderId
                params["cancelReason"] = cancelReason
                val headers = getEncryptHeaderMap(params)
                val body = createFormBodyRequest(params)
                return scanPayService.cancelScanPay(headers, body)
            }
        }.asLiveData()
    }
}
