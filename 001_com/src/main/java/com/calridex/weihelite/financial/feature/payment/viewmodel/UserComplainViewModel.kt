/*
 * Works like MerchantComplainViewModel but for the user side. Complaint list pages of 20 from
 * PaymentTask go into separate refresh and next-page fields, and the appeal details for one
 * complaint are returned as LiveData.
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
 * 用户投诉记录ViewModel
 */
class UserComplainViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val PAGE_SIZE = 20
    }

    private val paymentTask = PaymentTask(application)

    val userComplainListRefreshResult = SingleSourceLiveData<Resource<List<MerchantComplainListInfo>>>()

    val userComplainListMoreResult = SingleSourceLiveData<Resource<List<MerchantComplainListInfo>>>()

    /**
     * 核实申诉信息
     */
    fun getAppealInfo(complainId: String): LiveData<Resource<AppealInfo>> {
        // Uses the user-side appeal request, whereas the merchant view calls
        // getRechargeOrderAppealMerchant.
        return paymentTask.getRechargeOrderAppeal(complainId)
    }

    /**
     * 获取用户投诉记录列表
     */
    fun getUserComplainList(isRefresh: Boolean, page: Int) {
        // A refresh ignores page and requests page 1, while getUserComplainList(false, 3) requests
        // page 3 with 20 items.
        if (isRefresh) {
            userComplainListRefreshResult.setSource(paymentTask.getUserComplainList(1, PAGE_SIZE))
        } else {
            userComplainListMoreResult.setSource(paymentTask.getUserComplainList(page, PAGE_SIZE))
        }
    }
}
