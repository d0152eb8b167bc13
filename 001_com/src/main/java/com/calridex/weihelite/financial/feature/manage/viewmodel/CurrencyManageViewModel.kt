/*
 * Serves the current-account (活期) invest and loan screens. getInfo starts a product-info request
 * chosen by type. invest and loan pass each new request to setSource on a private holder. Screens
 * observe only the read-only investResult and loanResult views of those holders.
 */
package com.calridex.weihelite.financial.feature.manage.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calridex.weihelite.financial.model.api.currencymanage.CurrencyManageInfo
import com.calridex.weihelite.financial.model.entity.manage.CurrencyManage
import com.calridex.weihelite.financial.task.CurrencyManageTask
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData
import java.math.BigDecimal

/**
 * 活期管理(币币理财)
 *
 */
class CurrencyManageViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built from the Application, so it does not hold an Activity; the invest, loan and info calls
     * all go through it.
     */
    private val currencyManageTask: CurrencyManageTask = CurrencyManageTask(application)

    /**
     * Holds the loan submission result; Void because a success carries no body.
     */
    private val _loanResult: SingleSourceLiveData<Resource<Void>> = SingleSourceLiveData()
    /**
     * Read-only view so callers can observe but cannot swap the source.
     */
    val loanResult: LiveData<Resource<Void>> = _loanResult

    /**
     * Holds the invest submission result; like the loan holder, success carries no data.
     */
    private val _investResult: SingleSourceLiveData<Resource<Void>> = SingleSourceLiveData()
    val investResult: LiveData<Resource<Void>> = _investResult


    /**
     * 根据理财类型获取产品详情
     *
     * @param manageType 理财类型
     */
    fun getInfo(@CurrencyManage.Type manageType: String): LiveData<Resource<CurrencyManageInfo>>? {
        // Matches the literal type strings; any other value, for example an empty string, returns
        // null, so callers must handle the null case.
        return when (manageType) {
            "TYPE_CURRENCY_INVEST" -> {
                currencyManageTask.currencyInvestInfo()
            }
            "TYPE_CURRENCY_LOAN" -> {
                currencyManageTask.currencyLoanInfo()
            }
            else -> null
        }
    }

    /**
     * 活期投资
     *
     * @param tradePwd 交易密码
     * @param amount   投资金额
     */
    fun invest(tradePwd: String, amount: BigDecimal) {
        // The trade password and amount go to the task unchanged; nothing here checks that the
        // amount is positive.
        _investResult.setSource(currencyManageTask.currencyInvest(tradePwd, amount))
    }

    /**
     * 活期借款
     *
     * @param tradePwd 交易密码
     * @param amount   借款金额
     */
    fun loan(tradePwd: String, amount: BigDecimal) {
        // Unlike getInfo, the result is routed through the shared loan holder rather than
        // returned.
        _loanResult.setSource(currencyManageTask.currencyLoan(tradePwd, amount))
    }

}
