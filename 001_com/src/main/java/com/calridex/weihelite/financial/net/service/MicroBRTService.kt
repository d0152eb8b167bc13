/*
 * Declares Retrofit endpoints for the BRT wallet: purchase history, order creation, paying from
 * balance, purchase amount options and conversion to CNY.
 */
package com.calridex.weihelite.financial.net.service

import androidx.lifecycle.LiveData

import com.calridex.weihelite.financial.model.api.brt.BRTBuyHistory
import com.calridex.weihelite.financial.model.api.brt.BRTOrder
import com.calridex.weihelite.financial.model.api.brt.BalanceRechargeItem
import com.calridex.weihelite.financial.model.api.brt.BrtToCny
import com.calridex.weihelite.microkernel.model.api.MicroResult

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

interface MicroBRTService {
    /**
     * Paging is by query parameters, and page numbering is set by the server, not here.
     */
    @GET("user/wallet/brtbuylist")
    fun brtBuyHistory(@Query("page") page: Int,
                      @Query("pageSize") pageSize: Int): LiveData<MicroResult<List<BRTBuyHistory>>>

    /**
     * Headers and body are built by the caller, and this interface adds only the path and response
     * type.
     */
    @POST("user/wallet/createbrtorder")
    fun createBRTOrder(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<BRTOrder>>

    @POST("user/wallet/balancepaybrt")
    fun payBRTUseBalance(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    @GET("user/wallet/buybrtmoneylist")
    fun buyBRTList(): LiveData<MicroResult<List<BalanceRechargeItem>>>

    /**
     * money is sent as a String, so the caller controls its formatting.
     */
    @GET("user/wallet/brtcnycalculate")
    fun takeBRTToCNY(@Query("moneyType") moneyType: Int, @Query("money") money: String): LiveData<MicroResult<BrtToCny>>
}
