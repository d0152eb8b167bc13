/*
 * Loads the merchant's order history from PaymentTask in pages of 20, filtered by an order status,
 * and fetches the details of a single order from the merchant's side. Refresh and next-page
 * results land in separate fields. The detail request's LiveData goes straight back to the caller.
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

/**
 * 商家订单历史ViewModel
 */
class MerchantOrderHistoryViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val PAGE_SIZE = 20
    }

    private val paymentTask = PaymentTask(application)

    val merchantOrderListRefreshResult = SingleSourceLiveData<Resource<List<OrderListInfo>>>()

    val merchantOrderListMoreResult = SingleSourceLiveData<Resource<List<OrderListInfo>>>()

    /**
     * 获取商家订单历史
     */
    fun getMerchantOrderList(status: Int, isRefresh: Boolean, page: Int) {
        // status is passed on in both branches, so a refresh keeps the filter; only the page
        // differs: a refresh always uses 1, a next-page load uses the caller's page.
        if (isRefresh) {
            merchantOrderListRefreshResult.setSource(paymentTask.getMerchantOrderList(status, 1, PAGE_SIZE))
        } else {
            merchantOrderListMoreResult.setSource(paymentTask.getMerchantOrderList(status, page, PAGE_SIZE))
        }
    }

    /**
     * 商家查看用户订单详情
     */
    fun getPaymentOrderDetailMerchant(orderId: String): LiveData<Resource<PaymentOrderDetail>> {
        return paymentTask.getRechargeOrderDetailMerchant(orderId)
    }
}
