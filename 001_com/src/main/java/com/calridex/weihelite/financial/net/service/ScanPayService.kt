/*
 * Declares the Retrofit endpoints for scan-to-pay: reading the service info, verifying a
 * collection QR code, creating scan-pay orders, checking the pay limit, cancelling orders and
 * reading them back. POST calls take a header map and a body the caller builds. getOrderInfo sends
 * orderId as a non-null query value, so it is always present.
 */
package com.calridex.weihelite.financial.net.service

import androidx.lifecycle.LiveData
import com.calridex.weihelite.financial.model.api.scanpay.CheckQRCodeResult
import com.calridex.weihelite.financial.model.api.scanpay.ScanPayOrderInfo
import com.calridex.weihelite.financial.model.api.scanpay.ScanPayServerInfo
import com.calridex.weihelite.microkernel.model.api.MicroResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * createOrder and getOrderInfo both return ScanPayOrderInfo. checkPayLimit and cancelScanPay
 * declare no response data and report only through MicroResult.
 */
interface ScanPayService {

    /**
     * 获取扫码付信息
     */
    @GET("scan/scanpay/get_scanpay_serve")
    fun getServerInfo(): LiveData<MicroResult<ScanPayServerInfo>>

    /**
     * 校验二维码
     */
    @POST("scan/scanpay/verify_collect_qrcode")
    fun verifyQRCode(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<CheckQRCodeResult>>

    /**
     * 创建扫码付款订单
     */
    @POST("scan/scanpay/create_scanpay_order")
    fun createOrder(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<ScanPayOrderInfo>>

    /**
     * 检测当前剩余支付额度
     */
    @POST("scan/scanpay/check_pay_limit")
    fun checkPayLimit(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 取消订单
     */
    @POST("scan/scanpay/cancel_scanpay_order")
    fun cancelScanPay(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 获取扫码付订单信息
     */
    @GET("scan/scanpay/get_scanpay_order")
    fun getOrderInfo(@Query("orderId") orderId: String): LiveData<MicroResult<ScanPayOrderInfo>>
}
