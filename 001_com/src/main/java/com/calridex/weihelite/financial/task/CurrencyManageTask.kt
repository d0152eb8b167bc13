/*
 * Wraps the server's currency invest and loan endpoints as LiveData streams of Resource values for
 * callers to observe. Every public method returns an anonymous NetworkMicroOnlyResource whose
 * createCall builds a LinkedHashMap of form fields. It passes that one map to both
 * EncryptUtil.getEncryptHeaderMap and RetrofitUtil.createFormBodyRequest, so headers and body come
 * from the same fields, then forwards them to the matching MicroCurrencyManageService method. All
 * calls share the single service instance made in init. Endpoints that move funds or repay also
 * send the trade password after it passes through EncryptUtil.encryptPwd3times.
 */
package com.calridex.weihelite.financial.task

import android.content.Context

import androidx.lifecycle.LiveData

import com.calridex.weihelite.financial.model.api.currencymanage.CurrencyManageInfo
import com.calridex.weihelite.financial.model.api.currencymanage.InvestOrderDetail
import com.calridex.weihelite.financial.model.api.currencymanage.InvestOrderListItem
import com.calridex.weihelite.financial.model.api.currencymanage.LoanOrderDetail
import com.calridex.weihelite.financial.model.api.currencymanage.LoanOrderListItem
import com.calridex.weihelite.financial.net.service.MicroCurrencyManageService
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.net.HttpClientManagerWallet
import com.calridex.weihelite.net.RetrofitUtil
import com.calridex.weihelite.utils.NetworkMicroOnlyResource

import java.math.BigDecimal

class CurrencyManageTask(context: Context) {
    /**
     * Built once in init and shared by every request method of this instance, so all calls go
     * through the client that HttpClientManagerWallet.getInstance returns for the given context.
     */
    val currencyManageTask: MicroCurrencyManageService

    init {
        // Assigned here rather than at declaration so the val is set before any request method can
        // run.
        currencyManageTask =
            HttpClientManagerWallet.getInstance(context).client.createService(MicroCurrencyManageService::class.java)

    }

    /**
     * Sends an invest request with the trade password and amount; the Void payload means callers
     * only learn the Resource outcome, with no data.
     */
    fun currencyInvest(tradePassword: String, amount: BigDecimal): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                // A LinkedHashMap keeps insertion order, so the header builder and form body both
                // see password2 before ePoints.
                val map = LinkedHashMap<String, String>()
                map["password2"] = EncryptUtil.encryptPwd3times(tradePassword)
                // BigDecimal.toString keeps scale and may use exponent form, so 12.50 is sent as
                // "12.50" and a value built from "1E+3" is sent as "1E+3".
                map["ePoints"] = amount.toString()
                return currencyManageTask.currencyInvest(
                    EncryptUtil.getEncryptHeaderMap(map),
                    RetrofitUtil.createFormBodyRequest(map)
                )
            }
        }.asLiveData()
    }

    /**
     * Takes no parameters, so null goes to both the header builder and the form body builder in
     * place of a field map.
     */
    fun currencyInvestInfo(): LiveData<Resource<CurrencyManageInfo>> {
        return object : NetworkMicroOnlyResource<CurrencyManageInfo, MicroResult<CurrencyManageInfo>>() {
            override fun createCall(): LiveData<MicroResult<CurrencyManageInfo>> {
                return currencyManageTask.currencyInvestInfo(
                    EncryptUtil.getEncryptHeaderMap(null),
                    RetrofitUtil.createFormBodyRequest(null)
                )
            }

        }.asLiveData()
    }

    /**
     * Both numbers go as decimal strings; page 2 with pageSize 20 sends page="2" and
     * pageSize="20", and no range check is made here.
     */
    fun currencyInvestList(page: Int, pageSize: Int): LiveData<Resource<List<InvestOrderListItem>>> {
        return object : NetworkMicroOnlyResource<List<InvestOrderListItem>, MicroResult<List<InvestOrderListItem>>>() {
            override fun createCall(): LiveData<MicroResult<List<InvestOrderListItem>>> {
                val map = LinkedHashMap<String, String>()
                map["page"] = page.toString()
                map["pageSize"] = pageSize.toString()
                return currencyManageTask.currencyInvestList(
                    EncryptUtil.getEncryptHeaderMap(map),
                    RetrofitUtil.createFormBodyRequest(map)
                )
            }
        }.asLiveData()
    }

    /**
     * The single field key is investID, with the given id passed through unchanged.
     */
    fun currencyInvestOrderDetail(investId: String): LiveData<Resource<InvestOrderDetail>> {
        return object : NetworkMicroOnlyResource<InvestOrderDetail, MicroResult<InvestOrderDetail>>() {
            override fun createCall(): LiveData<MicroResult<InvestOrderDetail>> {
                val map = LinkedHashMap<String, String>()
                map["investID"] = investId
                return currencyManageTask.currencyInvestOrderDetail(
                    EncryptUtil.getEncryptHeaderMap(map),
                    RetrofitUtil.createFormBodyRequest(map)
                )
            }

        }.asLiveData()
    }

    /**
     * Same field layout as currencyInvest, password2 then ePoints, but sent to the loan endpoint.
     */
    fun currencyLoan(tradePassword: String, amount: BigDecimal): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                val map = LinkedHashMap<String, String>()
                map["password2"] = EncryptUtil.encryptPwd3times(tradePassword)
                map["ePoints"] = amount.toString()
                return currencyManageTask.currencyLoan(
                    EncryptUtil.getEncryptHeaderMap(map),
                    RetrofitUtil.createFormBodyRequest(map)
                )
            }
        }.asLiveData()
    }

    /**
     * Mirrors currencyInvestInfo against the loan info endpoint, again with null for both
     * builders.
     */
    fun currencyLoanInfo(): LiveData<Resource<CurrencyManageInfo>> {
        return object : NetworkMicroOnlyResource<CurrencyManageInfo, MicroResult<CurrencyManageInfo>>() {
            override fun createCall(): LiveData<MicroResult<CurrencyManageInfo>> {
                return currencyManageTask.currencyLoanInfo(
                    EncryptUtil.getEncryptHeaderMap(null),
                    RetrofitUtil.createFormBodyRequest(null)
                )
            }

        }.asLiveData()
    }

    /**
     * Same paging fields as currencyInvestList, yielding loan list items instead of invest ones.
     */
    fun currencyLoanList(page: Int, pageSize: Int): LiveData<Resource<List<LoanOrderListItem>>> {
        return object : NetworkMicroOnlyResource<List<LoanOrderListItem>, MicroResult<List<LoanOrderListItem>>>() {
            override fun createCall(): LiveData<MicroResult<List<LoanOrderListItem>>> {
                val map = LinkedHashMap<String, String>()
                map["page"] = page.toString()
                map["pageSize"] = pageSize.toString()
                return currencyManageTask.currencyLoanList(
                    EncryptUtil.getEncryptHeaderMap(map),
                    RetrofitUtil.createFormBodyRequest(map)
                )
            }
        }.asLiveData()
    }

    /**
     * Sends one loanID field with the given id unchanged.
     */
    fun currencyLoanOrderDetail(loanId: String): LiveData<Resource<LoanOrderDetail>> {
        return object : NetworkMicroOnlyResource<LoanOrderDetail, MicroResult<LoanOrderDetail>>() {
            override fun createCall(): LiveData<MicroResult<LoanOrderDetail>> {
                val map = LinkedHashMap<String, String>()
                map["loanID"] = loanId
                return currencyManageTask.currencyLoanOrderDetail(
                    EncryptUtil.getEncryptHeaderMap(map),
                    RetrofitUtil.createFormBodyRequest(map)
                )
            }
        }.asLiveData()
    }

    /**
     * Repays a loan by id; unlike currencyLoan it sends no amount, only the encrypted password and
     * loanID, in that order.
     */
    fun currencyLoanRepay(tradePassword: String, loanId: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                val map = LinkedHashMap<String, String>()
                map["password2"] = EncryptUtil.encryptPwd3times(tradePassword)
                map["loanID"] = loanId
                return currencyManageTask.currencyLoanRepay(
                    EncryptUtil.getEncryptHeaderMap(map),
                    RetrofitUtil.createFormBodyRequest(map)
                )
            }
        }.asLiveData()
    }
}
