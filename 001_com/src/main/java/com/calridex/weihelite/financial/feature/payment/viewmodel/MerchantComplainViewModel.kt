/*
 * Backs the merchant complaint list with paged loads of 20 from PaymentTask and lets the screen
 * fetch the appeal details for one complaint. List results go into two fields, one for a refresh
 * and one for further pages. The appeal lookup returns its LiveData to the caller instead of
 * storing it.
 */
package com.calridex.weihelite.financial.feature.payment.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.calridex.weihelite.financial.model.api.appeal.AppealInfo
import com.calridex.weihelite.financial.model.api.payment.MerchantComplainListInfo
import com.calridex.weihelite.financial.task.PaymentTask
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

/**
 * 商家投诉记录ViewModel
 */
class MerchantComplainViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val PAGE_SIZE = 20
    }

    private val paymentTask = PaymentTask(application)

    val merchantComplainListRefreshResult = SingleSourceLiveData<Resource<List<MerchantComplainListInfo>>>()

    val merchantComplainListMoreResult = SingleSourceLiveData<Resource<List<MerchantComplainListInfo>>>()

    /**
     * 核实申诉信息
     */
    fun getAppealInfoMerchant(complainId: String): LiveData<Resource<AppealInfo>> {
        // Uses the merchant-side appeal request of PaymentTask, not getRechargeOrderAppeal, which
        // UserComplainViewModel calls.
        return paymentTask.getRechargeOrderAppealMerchant(complainId)
    }

    /**
     * 获取商家投诉记录列表
     */
    fun getMerchantComplainList(isRefresh: Boolean, page: Int) {
        // A refresh always requests page 1 and ignores page; any other call requests the caller's
        // page.
        if (isRefresh) {
            merchantComplainListRefreshResult.setSource(paymentTask.getMerchantComplainList(1, PAGE_SIZE))
        } else {
            merchantComplainListMoreResult.setSource(paymentTask.getMerchantComplainList(page, PAGE_SIZE))
        }
    }
}
