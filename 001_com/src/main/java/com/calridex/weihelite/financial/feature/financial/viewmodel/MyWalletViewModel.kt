/*
 * ViewModel for the wallet screens: wallet list, per-currency detail, bills, withdrawal fee,
 * transfer user info, merchant info, currency notes and overview. Almost every call follows one
 * pattern: it feeds a WalletTask, PaymentTask, UserTask or AppTask LiveData into a matching
 * SingleSourceLiveData field through setSource, and the view observes that field. getPendingOrder
 * is the exception and returns its LiveData directly. The transfer-user and withdrawal-fee fields
 * are private and are exposed only as read-only LiveData through getters. The bill-type filter and
 * its selected position are plain MutableLiveData that no method here writes.
 */
package com.calridex.weihelite.financial.feature.financial.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.calridex.weihelite.financial.model.api.cashout.TakePoundage
import com.calridex.weihelite.financial.model.api.payment.MerchantInfo
import com.calridex.weihelite.financial.model.api.payment.WaitPay
import com.calridex.weihelite.financial.model.api.wallet.BillRecord
import com.calridex.weihelite.financial.model.api.wallet.BillType
import com.calridex.weihelite.financial.model.api.wallet.Currency
import com.calridex.weihelite.financial.model.api.wallet.CurrencyDesc
import com.calridex.weihelite.financial.model.api.wallet.QuestionListUrl
import com.calridex.weihelite.financial.model.api.wallet.TransferUserInfo
import com.calridex.weihelite.financial.model.api.wallet.WalletListBean
import com.calridex.weihelite.financial.model.api.wallet.WalletOverview
import com.calridex.weihelite.financial.task.PaymentTask
import com.calridex.weihelite.financial.task.WalletTask
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.task.AppTask
import com.calridex.weihelite.task.UserTask
import com.calridex.weihelite.utils.SingleSourceLiveData

import java.math.BigDecimal

class MyWalletViewModel(application: Application) : AndroidViewModel(application) {
    private val walletTask = WalletTask(application)
    private val paymentTask = PaymentTask(application)
    private val userTask = UserTask(application)
    private val appTask = AppTask(application)

    // 获取钱包列表结果
    val walletListResult = SingleSourceLiveData<Resource<WalletListBean>>()

    // 获取钱包详情结果
    val walletDetailResult = SingleSourceLiveData<Resource<Currency>>()

    // 获取转账用户详情
    private val transferUserInfoResult = SingleSourceLiveData<Resource<TransferUserInfo>>()

    // 获取提现手续费结果
    private val takePoundageResult = SingleSourceLiveData<Resource<TakePoundage>>()

    // 获取钱包问题列表url
    val walletQuestionListUrlResult = SingleSourceLiveData<Resource<QuestionListUrl>>()

    //获取账单类型结果
    val billTypeResult = SingleSourceLiveData<Resource<List<BillType>>>()

    //获取账单列表结果
    val billListResult = SingleSourceLiveData<Resource<List<BillRecord>>>()

    // 账单类型
    val dealTypeResult: MutableLiveData<BillType> = MutableLiveData()

    // 账单类型ViewCheckPosition
    val dealTypeViewCheckPosition: MutableLiveData<Int> = MutableLiveData(0)

    //商家备案信息
    val merchantInfoResult: SingleSourceLiveData<Resource<MerchantInfo>> = SingleSourceLiveData()

    //货币说明列表
    val currencyDescList: SingleSourceLiveData<Resource<List<CurrencyDesc>>> = SingleSourceLiveData()

    //钱包总览信息
    val walletOverview: SingleSourceLiveData<Resource<WalletOverview>> = SingleSourceLiveData()



    /**
     * Widens the private field to LiveData, so outside code can observe it but cannot set a value
     * or source on it.
     */
    fun getTransferUserInfoResult(): LiveData<Resource<TransferUserInfo>> {
        return transferUserInfoResult
    }

    fun getTakePoundageResult(): LiveData<Resource<TakePoundage>> {
        return takePoundageResult
    }

    /**
     * 货币说明
     */
    fun getCurrencyDesc() {
        currencyDescList.setSource(appTask.getCurrencyDesc())
    }

    /**
     * 获取用户待付款订单
     */
    fun getPendingOrder(): LiveData<Resource<WaitPay>> {
        // Not stored in a field, so each caller must observe the returned LiveData itself.
        return paymentTask.getOrderWaitForPay()
    }

    /**
     * 商家备案信息
     */
    fun getMerchantInfo() {
        merchantInfoResult.setSource(paymentTask.getMerchantInfo())
    }

    /**
     * 获取提现手续费
     * @param coinId 钱包ID
     * @param money 金额
     */
    fun getTakePoundage(coinId: String, money: BigDecimal) {
        // The amount stays a BigDecimal all the way to the task, so no precision is lost to
        // floating point here.
        takePoundageResult.setSource(walletTask.getTakePoundage(coinId, money))
    }


    /**
     * 钱包列表
     */
    fun walletList() {
        walletListResult.setSource(walletTask.walletList())
    }

    /**
     * 获取钱包详情
     * @param currencyId 钱包ID
     */
    fun walletDetail(currencyId: String) {
        // Unlike MicroCoinRechargeViewModel.getMicroCurrency, the currency ID here comes from the
        // caller.
        walletDetailResult.setSource(walletTask.walletDetail(currencyId))
    }


    /**
     * 获取转账用户详情
     * @param chatId 聊天ID
     */
    fun getTransferUserInfo(chatId: String) {
        transferUserInfoResult.setSource(walletTask.getTransferUserInfo(chatId))
    }

    /**
     * 获取钱包账单类型
     */
    fun getWalletBillType() {
        billTypeResult.setSource(walletTask.getWalletBillType())
    }

    /**
     * 获取钱包账单列表
     * @param coinID 钱包ID
     * @param dealType 账单交易类型
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @param page 第几页
     * @param pageSize 每页数
     */
    fun getWalletBillList(
        coinID: String?, dealType: Int,
        startDate: String?,
        endDate: String?,
        page: Int,
        pageSize: Int,
    ) {
        // The nullable coinID, startDate and endDate are passed through as they are, without
        // defaults or checks. Paging is left entirely to the caller, which must supply both the
        // page and the pageSize.
        billListResult.setSource(walletTask.getWalletBillList(coinID, dealType, startDate, endDate, page, pageSize))
    }


    /**
     * 获取钱包问题清单url
     */
    fun getWalletQuestionListUrl() {
        // Same call as MicroCoinRechargeViewModel.getWalletQuestionListUrl, but it feeds this
        // ViewModel's own field.
        walletQuestionListUrlResult.setSource(userTask.walletQuestionList())
    }

    /**
     * 钱包总览
     */
    fun loadWalletOverview() {
        this.walletOverview.setSource(walletTask.walletOverview())
    }

}
