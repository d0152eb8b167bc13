/*
 * Declares the Retrofit endpoints for third-party payment: a wallet recharge call that issues a
 * RechargeOrder, three calls that fetch provider payment data from bodies the caller builds, and a
 * result lookup. getPayResult takes a full or relative URL through @Url and parses the response
 * directly into ADPayResult, without the MicroResult wrapper the other methods use.
 */
package com.calridex.weihelite.financial.net.service

import androidx.lifecycle.LiveData
import com.calridex.weihelite.financial.model.api.pay.ADPayResult
import com.calridex.weihelite.financial.model.api.pay.AdaPayProvider
import com.calridex.weihelite.financial.model.api.pay.AlipayProvider
import com.calridex.weihelite.financial.model.api.pay.RechargeOrder
import com.calridex.weihelite.microkernel.model.api.MicroResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface MicroThirdPartyPayService  {

    /**
     * 充值时生成订单号
     */
    @POST("user/wallet/recharge")
    fun getRechargeOrder(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<RechargeOrder>>

    @POST("ad_alipay")
    fun alipayPayInfo(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<AdaPayProvider>>

    /**
     * alipayPayInfo and unionPayInfo both parse into AdaPayProvider, while this call parses into
     * AlipayProvider.
     */
    @POST("pay/create/alipay_app")
    fun alipayPayAppInfo(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<AlipayProvider>>

    @POST("pay/create/ad_union")
    fun unionPayInfo(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<AdaPayProvider>>

    /**
     * 获取聚合支付结果
     */
    @GET
    fun getPayResult(@Url url: String): LiveData<ADPayResult>
}
