/*
 * Turns payment requests into LiveData of Resource objects for the UI. Most methods put their
 * arguments in one string map. That map is the source of both the encrypted headers and the form
 * body, and the request goes to a Retrofit service. An anonymous NetworkMicroOnlyResource subclass
 * supplies createCall, and asLiveData exposes the wrapped result. All methods share one service,
 * built once in init from the pay HTTP client. getPayResult skips the Resource wrapper, and
 * alipayInfo builds its result without calling the service.
 */
package com.calridex.weihelite.financial.task

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.calridex.weihelite.financial.model.api.pay.ADPayResult
import com.calridex.weihelite.financial.model.api.pay.AdaPayProvider
import com.calridex.weihelite.financial.model.api.pay.AlipayProvider
import com.calridex.weihelite.financial.model.api.pay.PayProvider
import com.calridex.weihelite.financial.model.api.pay.RechargeOrder
import com.calridex.weihelite.financial.model.entity.pay.PayBusinessType
import com.calridex.weihelite.financial.net.service.MicroThirdPartyPayService
import com.calridex.weihelite.microkernel.MicroConstant
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.net.HttpClientManagerPay
import com.calridex.weihelite.net.RetrofitUtil
import com.calridex.weihelite.utils.NetworkMicroOnlyResource

import java.math.BigDecimal

/**
 * The Context is a plain constructor parameter, not a property, so it is only used during init to
 * get the pay HTTP client.
 */
class ThirdPartyPayTask(context: Context) {
    /**
     * Assigned once in init and shared by every request method, so the class cannot be used before
     * the client has created the service.
     */
    private val microThirdPartyPayService: MicroThirdPartyPayService

    init {
        val clientManager = HttpClientManagerPay.getInstance(context)
        microThirdPartyPayService = clientManager
            .client.createService(MicroThirdPartyPayService::class.java)
    }
    /**
     * 调用支付宝支付
     * @param orderNumbers
     * @param payBusinessType
     * @return
     */
    fun aliPayApp(orderNumbers: String, @PayBusinessType.Type payBusinessType: String) : LiveData<Resource<AdaPayProvider>>{
     return  object: NetworkMicroOnlyResource<AdaPayProvider, MicroResult<AdaPayProvider>>(){
         override fun createCall(): LiveData<MicroResult<AdaPayProvider>> {
             // The same map feeds both EncryptUtil.getEncryptHeaderMap and the form body, so a
             // parameter must be put here before the service call for it to appear in both.
             val paramsMap = mutableMapOf<String, String>()
             paramsMap["orderNumbers"] = orderNumbers
             paramsMap["payBusinessType"] = payBusinessType
             return microThirdPartyPayService.alipayPayInfo(EncryptUtil.getEncryptHeaderMap(paramsMap), RetrofitUtil.createFormBodyRequest(paramsMap))
         }
     }.asLiveData()
    }

    /**
     * 支付宝支付的token信息，
     * @param orderNumbers
     * @param payBusinessType
     * @return
     */
    fun aliPayAppInfo(orderNumbers: String, @PayBusinessType.Type payBusinessType: String) : LiveData<Resource<AlipayProvider>>{
        return  object: NetworkMicroOnlyResource<AlipayProvider, MicroResult<AlipayProvider>>(){
            override fun createCall(): LiveData<MicroResult<AlipayProvider>> {
                val paramsMap = mutableMapOf<String, String>()
                paramsMap["orderNumbers"] = orderNumbers
                paramsMap["payBusinessType"] = payBusinessType
                // Same request shape as aliPayApp; only the endpoint and the response type,
                // AlipayProvider instead of AdaPayProvider, differ.
                return microThirdPartyPayService.alipayPayAppInfo(EncryptUtil.getEncryptHeaderMap(paramsMap), RetrofitUtil.createFormBodyRequest(paramsMap))
            }
        }.asLiveData()
    }


    /**
     * 获取支付宝支付的支付链接
     * @param orderNumbers
     * @param payBusinessType
     * @return
     */
    fun alipayInfo(orderNumbers: String, @PayBusinessType.Type payBusinessType: String) : LiveData<Resource<PayProvider>>{
        return  object: NetworkMicroOnlyResource<PayProvider, MicroResult<PayProvider>>(){
            override fun createCall(): LiveData<MicroResult<PayProvider>> {
                // The link is built locally instead of being requested from the server
                val result = MutableLiveData<MicroResult<PayProvider>>()
                // The result carries domainCode 2000 and a filled PayProvider, so the wrapper gets
                // its value as soon as createCall returns.
                val microResult = MicroResult<PayProvider>()
                microResult.domainCode = 2000
                // The arguments are interpolated as they are, so orderNumbers "A1" with type "X"
                // yields a query ending in orderNumbers=A1&payBusinessType=X.
                val url = "https://api.pay.example/api/payment/alipayh5?orderNumbers=$orderNumbers&payBusinessType=$payBusinessType"
                val pp = PayProvider()
                pp.alipayUrl = url
                pp.provider = "alipay"
                microResult.data = pp
                // setValue rather than postValue is used, and LiveData only allows setValue on the
                // main thread, so this createCall must run there.
                result.value = microResult
                return result
            }
        }.asLiveData()
    }

    /**
     * 联动支付信息
     * @param orderNumbers
     * @param payBusinessType
     * @return
     */
    fun unionPayInfo(orderNumbers: String, @PayBusinessType.Type payBusinessType: String) : LiveData<Resource<AdaPayProvider>>{
        return  object: NetworkMicroOnlyResource<AdaPayProvider, MicroResult<AdaPayProvider>>(){
            override fun createCall(): LiveData<MicroResult<AdaPayProvider>> {
                val paramsMap = mutableMapOf<String, String>()
                paramsMap["orderNumbers"] = orderNumbers
                paramsMap["payBusinessType"] = payBusinessType
                // Same map-based request as aliPayApp, sent to the unionPayInfo endpoint and read
                // as AdaPayProvider.
                return microThirdPartyPayService.unionPayInfo(EncryptUtil.getEncryptHeaderMap(paramsMap), RetrofitUtil.createFormBodyRequest(paramsMap))
            }
        }.asLiveData()
    }



    /**
     * 调用支付宝支付后返回的链接获取支付结果
     * @param url 返回的链接
     * @return
     */
    fun getPayResult(url: String) : LiveData<ADPayResult>{
        // The service LiveData is returned directly, so callers get no loading or error state from
        // this method, only the ADPayResult.
        return microThirdPartyPayService.getPayResult(url)
    }

    /**
     * 获取系统充值订单信息
     * @param coinId
     * @param money
     * @return
     */
    fun getRechargeOrder(@MicroConstant.CoinId coinId: String, money: BigDecimal) : LiveData<Resource<RechargeOrder>>{
        return  object: NetworkMicroOnlyResource<RechargeOrder, MicroResult<RechargeOrder>>(){
            override fun createCall(): LiveData<MicroResult<RechargeOrder>> {
                val paramsMap = mutableMapOf<String, String>()
                paramsMap["coinId"] = coinId
                // BigDecimal.toString keeps the scale, so 10.50 is sent as "10.50". A value with a
                // negative scale, such as BigDecimal("1E+3"), is sent in exponent form as "1E+3".
                paramsMap["money"] = money.toString()
                return microThirdPartyPayService.getRechargeOrder(EncryptUtil.getEncryptHeaderMap(paramsMap), RetrofitUtil.createFormBodyRequest(paramsMap))
            }
        }.asLiveData()
    }
}
