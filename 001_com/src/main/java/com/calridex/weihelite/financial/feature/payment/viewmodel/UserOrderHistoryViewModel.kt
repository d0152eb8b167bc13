/*
 * Backs an order-history screen. Order lists are fetched in pages of PAGE_SIZE through PaymentTask
 * and published on two observable fields, one for refreshes and one for load-more requests. Order
 * detail is returned directly as LiveData.
 */
package com.calridex.weihelite.financial.feature.payment.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.calridex.weihelite.financial.model.api.payment.OrderListInfo
import com.calridex.weihelite.financial.model.api.payment.PaymentOrderDetail
import com.calridex.weihelite.financial.task.PaymentTask
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

class UserOrderHistoryViewModel(application: Application) : AndroidViewModel(application) {

    private val paymentTask = PaymentTask(application)

    val userOrderListRefreshResult = SingleSourceLiveData<Resource<List<OrderListInfo>>>()
    val userOrderListMoreResult = SingleSourceLiveData<Resource<List<OrderListInfo>>>()

    fun getPaymentOrderDetail(orderId: String): LiveData<Resource<PaymentOrderDetail>> = paymentTask.getRechargeOrderDetail(orderId)


    /**
     * A refresh always asks for page 1 and ignores page. For example, getUserOrderList(status,
     * true, 5) requests page 1 with size 20 into userOrderListRefreshResult, while passing false
     * requests page 5 into userOrderListMoreResult.
     */
    fun getUserOrderList(status: Int, isRefresh: Boolean, page: Int) {
        if (isRefresh) {
            userOrderListRefreshResult.setSource(paymentTask.getUserOrderList(status,1, PAGE_SIZE))
        } else {
            userOrderListMoreResult.setSource(paymentTask.getUserOrderList(status,page, PAGE_SIZE))
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
