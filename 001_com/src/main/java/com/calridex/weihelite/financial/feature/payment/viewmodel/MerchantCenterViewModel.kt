/*
 * Exposes merchant center actions backed by PaymentTask: loading merchant info into a field the
 * screen observes, and switching a payment way or the service on or off. The two switch methods
 * turn the Boolean into the flag 1 for open and 0 for closed. They return the request's LiveData
 * straight to the caller instead of keeping it.
 */
package com.calridex.weihelite.financial.feature.payment.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.calridex.weihelite.financial.model.api.payment.MerchantInfo
import com.calridex.weihelite.financial.model.entity.payment.Payment
import com.calridex.weihelite.financial.task.PaymentTask
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

/**
 * 商家中心ViewModel
 */
class MerchantCenterViewModel(application: Application) : AndroidViewModel(application) {

    private val paymentTask = PaymentTask(application)

    /**
     * Filled by getMerchantInfo; each call passes a new request's LiveData to setSource.
     */
    val merchantInfoResult = SingleSourceLiveData<Resource<MerchantInfo>>()

    /**
     * 获取商家信息
     */
    fun getMerchantInfo() {
        merchantInfoResult.setSource(paymentTask.getMerchantInfo())
    }

    /**
     * 设置付款状态
     */
    fun setPaymentStatus(
        @Payment.PayWay payWay: Int,
        isOpen: Boolean
    ): LiveData<Resource<Void>> {
        return if (isOpen) {
            paymentTask.setPaymentStatus(payWay, 1)
        } else {
            paymentTask.setPaymentStatus(payWay, 0)
        }
    }

    /**
     * 设置服务状态
     */
    fun setServerStatus(isOpen: Boolean): LiveData<Resource<Void>> {
        return if (isOpen) {
            paymentTask.setServerStatus(
                1
            )
        } else {
            paymentTask.setServerStatus(
                0
            )
        }
    }
}
