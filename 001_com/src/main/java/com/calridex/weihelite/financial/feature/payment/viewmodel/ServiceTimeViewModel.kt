/*
 * Forwards a ServeTime to PaymentTask to save the service hours and returns the request's LiveData
 * to the caller, which observes it for the result; nothing is stored in the ViewModel.
 */
package com.calridex.weihelite.financial.feature.payment.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.calridex.weihelite.financial.model.entity.payment.ServeTime
import com.calridex.weihelite.financial.task.PaymentTask
import com.calridex.weihelite.model.Resource

/**
 * 服务时间设置ViewModel
 */
class ServiceTimeViewModel(application: Application) : AndroidViewModel(application) {

    private val paymentTask = PaymentTask(application)

    /**
     * 设置服务时间
     */
    fun setServeTime(serveTime: ServeTime): LiveData<Resource<Void>> {
        return paymentTask.setServeTime(serveTime)
    }
}
