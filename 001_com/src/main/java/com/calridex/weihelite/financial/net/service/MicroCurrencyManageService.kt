/*
 * Declares Retrofit endpoints for currency investment and currency loans: base info, submitting,
 * listing, order detail and loan repayment. Every method is a POST taking a caller-supplied header
 * map and a raw RequestBody, so request content and encoding come entirely from the caller.
 */
package com.calridex.weihelite.financial.net.service

import androidx.lifecycle.LiveData

import com.calridex.weihelite.financial.model.api.currencymanage.CurrencyManageInfo
import com.calridex.weihelite.financial.model.api.currencymanage.InvestOrderDetail
import com.calridex.weihelite.financial.model.api.currencymanage.InvestOrderListItem
import com.calridex.weihelite.financial.model.api.currencymanage.LoanOrderDetail
import com.calridex.weihelite.financial.model.api.currencymanage.LoanOrderListItem
import com.calridex.weihelite.microkernel.model.api.MicroResult

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Investment and loan endpoints mirror each other under finance/currencyinvest and
 * finance/currencyloan. Both base-info calls share CurrencyManageInfo, but lists and details have
 * separate types, and repay exists only for loans. Calls typed Void give callers nothing beyond
 * the MicroResult itself, so success must be read from that wrapper. Returning LiveData means the
 * Retrofit instance needs a call adapter that produces it.
 */
interface MicroCurrencyManageService {
    //币种管理-币种投资页面初始化数据
    @POST("finance/currencyinvest/baseinfo")
    fun currencyInvestInfo(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<CurrencyManageInfo>>

    //币种管理-币种借贷页面初始化数据
    @POST("finance/currencyloan/baseinfo")
    fun currencyLoanInfo(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<CurrencyManageInfo>>

    //币种管理-币种投资
    @POST("finance/currencyinvest/invest")
    fun currencyInvest(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    //币种管理-币种借贷
    @POST("finance/currencyloan/loan")
    fun currencyLoan(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

    //币种管理-获取币种投资列表
    @POST("finance/currencyinvest/list")
    fun currencyInvestList(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<List<InvestOrderListItem>>>

    //币种管理-获取币种借贷列表
    @POST("finance/currencyloan/list")
    fun currencyLoanList(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<List<LoanOrderListItem>>>

    // 币种管理-获取币种投资项目详情
    @POST("finance/currencyinvest/orderdetail")
    fun currencyInvestOrderDetail(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<InvestOrderDetail>>

    // 币种管理-获取币种借贷项目详情
    @POST("finance/currencyloan/orderdetail")
    fun currencyLoanOrderDetail(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<LoanOrderDetail>>
    //币种管理-币种借贷还款
    @POST("finance/currencyloan/repay")
    fun currencyLoanRepay(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): LiveData<MicroResult<Void>>

}
