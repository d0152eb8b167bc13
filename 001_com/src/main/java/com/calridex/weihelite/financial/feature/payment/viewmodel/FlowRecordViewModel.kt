/*
 * Loads deposit log pages for a flow record screen through PaymentTask, 20 entries per request. A
 * refresh and a next-page load publish into separate LiveData fields, so an observer can replace
 * the list on one and append on the other.
 */
package com.calridex.weihelite.financial.feature.payment.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.calridex.weihelite.financial.model.api.payment.DepsitLogItem
import com.calridex.weihelite.financial.task.PaymentTask
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

/**
 * 流水记录ViewModel
 */
class FlowRecordViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val PAGE_SIZE = 20
    }

    private val paymentTask = PaymentTask(application)

    val depsitLogListRefreshResult = SingleSourceLiveData<Resource<List<DepsitLogItem>>>()

    val depsitLogListMoreResult = SingleSourceLiveData<Resource<List<DepsitLogItem>>>()

    /**
     * A refresh ignores page and always asks for page 1, so getDepsitLog(true, 5) requests page 1
     * with 20 entries.
     */
    fun getDepsitLog(isRefresh: Boolean, page: Int) {
        if (isRefresh) {
            depsitLogListRefreshResult.setSource(paymentTask.getDepsitLog(1, PAGE_SIZE))
        } else {
            depsitLogListMoreResult.setSource(paymentTask.getDepsitLog(page, PAGE_SIZE))
        }
    }
}
