/*
 * Declares the Retrofit endpoints for recharge and merchant dealing. They read merchant,
 * pending-order and recharge data; create, cancel, confirm and appeal recharge orders; change
 * merchant settings; and list orders, complaints and deposit logs for users and for merchants.
 * Each method returns a LiveData holding the parsed response wrapped in MicroResult, so the
 * Retrofit instance that creates this interface needs a call adapter that can produce LiveData.
 * Write calls take a header map and a RequestBody the caller has already built, while read calls
 * pass their inputs as query parameters.
 */
package com.calridex.weihelite.financial.net.service

import androidx.lifecycle.LiveData
import com.calridex.weihelite.financial.model.api.appeal.AppealInfo
import com.calridex.weihelite.financial.model.api.brt.BalanceRechargeItem
import com.calridex.weihelite.financial.model.api.brt.RechargePageInfo
import com.calridex.weihelite.financial.model.api.payment.AppealReason
import com.calridex.weihelite.financial.model.api.payment.CreateOrderInfo
import com.calridex.weihelite.financial.model.api.payment.DepsitLogItem
import com.calridex.weihelite.financial.model.api.payment.MerchantComplainListInfo
import com.calridex.weihelite.financial.model.api.payment.MerchantInfo
import com.calridex.weihelite.financial.model.api.payment.OrderListInfo
import com.calridex.weihelite.financial.model.api.payment.PaymentOrderDetail
import com.calridex.weihelite.financial.model.api.payment.WaitPay
import com.calridex.weihelite.microkernel.model.api.MicroResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit resolves each one against the base URL's path. Casing
 * varies (deal/dealpay versus deal/DealPay), and URL paths are case-sensitive, so each path must
 * stay exactly as written.
 */
interface MicroPaymentService {
    /**
     * 获取商家信息
     */
    @GET("deal/dealmerchants/get_merchant_Info")
    fun getMerchantInfo(): LiveData<MicroResult<MerchantInfo>>

    /**
     * 获取待支付订单
     */
    @GET("deal/dealpay/get_order_waitpay")
    fun getOrderWaitForPay(): LiveData<MicroResult<WaitPay>>

    /**
     * 充值余额列表
     */
    @GET("deal/dealpay/get_recharge_moneyitem")
    fun getRechargeMoneyItem(): LiveData<MicroResult<List<BalanceRechargeItem>>>

    @GET("user/wallet/get_yue_recharge_prarm")
    fun getRechargePageInfo(): LiveData<MicroResult<RechargePageInfo>>

    /**
     * Each header map entry is added as a header on this one request. The RequestBody is sent
     * without conversion and carries its own content type, so the caller must encode the order
     * fields itself.
     */
    @POST("deal/dealpay/create_recharge_order")
    fun createRechargeOrder(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<CreateOrderInfo>>

    /**
     * Cancel, check-done and pay-done share this shape and return MicroResult<Void>. They declare
     * no data type, so callers get only the outcome wrapped in MicroResult.
     */
    @POST("deal/DealPay/cancel_recharge_order")
    fun cancelRechargeOrder(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    @POST("deal/DealPay/checkdone_recharge_order")
    fun checkdoneRechargeOrder(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    @POST("deal/DealPay/paydone_recharge_order")
    fun paydoneRechargeOrder(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 获取充值订单详情
     */
    @GET("deal/DealPay/get_order_Info")
    fun getRechargeOrderDetail(@Query("orderId") orderId: String): LiveData<MicroResult<PaymentOrderDetail>>

    /**
     * 获取充值订单申述原因表查询
     */
    @GET("deal/DealPay/get_dealtype_list")
    fun getAppealReason(): LiveData<MicroResult<AppealReason>>

    @POST("deal/DealPay/complaint_recharge_order")
    fun postRechargeOrderAppeal(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    /**
     * 获取充值订单申述详情
     */
    @GET("deal/DealPay/get_complaint_Info")
    fun getRechargeOrderAppeal(@Query("complainId") page: String): LiveData<MicroResult<AppealInfo>>


    /**
     * The four merchant-setting calls from here down post a body the caller builds and declare no
     * response data, so success or failure is read from MicroResult alone.
     */
    @POST("deal/dealmerchants/set_mertcollect")
    fun setMerchantCollect(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    @POST("deal/dealmerchants/set_payway_status")
    fun setPaymentStatus(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    @POST("deal/dealmerchants/set_server_time")
    fun setServeTime(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    @POST("deal/dealmerchants/set_server_status")
    fun setServerStatus(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    //商户订单列表
    @GET("deal/dealmerchants/mertget_order_list")
    fun getMerchantOrderList(@Query("status") status: Int, @Query("page") page: Int, @Query("pageSize") pageSize: Int): LiveData<MicroResult<List<OrderListInfo>>>

    //获取商户订单详情
    @GET("deal/DealMerchants/get_order_Info")
    fun getRechargeOrderDetailMerchant(
        @Query("orderId") page: String
    ): LiveData<MicroResult<PaymentOrderDetail>>

    //removeOrder
    @POST("deal/DealMerchants/mert_cancele_order")
    fun cancelOrderMerchant(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    //商家充值-申诉列表
    @GET("deal/dealmerchants/mertget_complain_list")
    fun getMerchantComplainList(@Query("page") page: Int, @Query("pageSize") pageSize: Int): LiveData<MicroResult<List<MerchantComplainListInfo>>>

    //获取保证金记录
    @GET("deal/dealmerchants/get_depsit_log")
    fun getDepsitLog(@Query("page") page: Int, @Query("pageSize") pageSize: Int): LiveData<MicroResult<List<DepsitLogItem>>>

    /**
     * This is the user-side counterpart of getMerchantComplainList: it uses the same page and
     * pageSize query keys and returns the same MerchantComplainListInfo list, but under
     * deal/dealpay.
     */
    @GET("deal/dealpay/get_complaint_list")
    fun getUserComplainList(@Query("page") page: Int, @Query("pageSize") pageSize: Int): LiveData<MicroResult<List<MerchantComplainListInfo>>>

    /**
     * Mirrors getMerchantOrderList with the same status, page and pageSize keys and the same
     * OrderListInfo result. All three are non-null Ints, so every request carries them.
     */
    @GET("deal/dealpay/get_order_list")
    fun getUserOrderList(@Query("status") status: Int, @Query("page") page: Int, @Query("pageSize") pageSize: Int): LiveData<MicroResult<List<OrderListInfo>>>

    /**
     * Merchant-side version of getRechargeOrderAppeal, returning the same AppealInfo. The Kotlin
     * parameter is named page, but its value is sent as the complainId query key.
     */
    @GET("deal/DealMerchants/get_complaint_Info")
    fun getRechargeOrderAppealMerchant(@Query("complainId") page: String): LiveData<MicroResult<AppealInfo>>
}
