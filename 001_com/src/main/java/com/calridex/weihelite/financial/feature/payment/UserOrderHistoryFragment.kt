/*
 * Shows one category of the user's payment orders as a paged list with pull-to-refresh and
 * load-more, set up on first lazy load. Two observers feed the shared orderList. A refresh result
 * replaces the list and resets currentPage, and a load-more result appends to it. Each change asks
 * the Epoxy recycler to rebuild its models from that list. A tapped order is remembered so its row
 * can be refetched, then updated or dropped, when the fragment is shown again.
 */
package com.calridex.weihelite.financial.feature.payment

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calridex.weihelite.databinding.FragmentMerchantOrderHistoryBinding
import com.calridex.weihelite.financial.feature.payment.listmodel.UserPaymentOrderItemModel_
import com.calridex.weihelite.financial.feature.payment.viewmodel.UserOrderHistoryViewModel
import com.calridex.weihelite.financial.feature.payment.viewmodel.UserOrderNotifyViewModel
import com.calridex.weihelite.financial.model.api.payment.OrderListInfo
import com.calridex.weihelite.financial.model.api.payment.PaymentOrderDetail
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.search.feature.searchresult.common.LazyFragment

class UserOrderHistoryFragment : LazyFragment<FragmentMerchantOrderHistoryBinding>() {
    companion object {
        const val ORDER_CATEGORY = "order_category"
    }

    //订单刷新时需要跟更新的支付订单信息
    var waitRefreshOrderInfo: OrderListInfo? = null
    /**
     * Scoped to the activity, so every category page of the same activity sees the same switch
     * events.
     */
    private val notifyViewModel: UserOrderNotifyViewModel by activityViewModels()
    private val historyViewModel: UserOrderHistoryViewModel by viewModels()
    // 99 stands for all categories
    private var orderCategory: Int = 99
    /**
     * Page of the last load-more request; incremented before the request and decremented if it
     * fails.
     */
    var currentPage = 1
    val orderList = mutableListOf<OrderListInfo>()

    /**
     * Returns -1 when no order matches, because indexOf(null) finds nothing in this list.
     */
    private fun findIndexByOrderId(orderId: String): Int {
        val filter: OrderListInfo? =
            orderList.firstOrNull {
                it.orderId == orderId
            }
        return orderList.indexOf(filter)
    }

    override fun firstLoadData() {
        // getInt returns 0 when the bundle exists but lacks the key, so 99 only applies when there
        // are no arguments at all.
        orderCategory = arguments?.getInt(ORDER_CATEGORY) ?: 99
        historyViewModel.userOrderListRefreshResult.observe(this) { orderResource ->
            if (!orderResource.isLoading) {
                // Stops the refresh spinner once the request leaves loading, marking it successful
                // or failed.
                binding.refreshLayout.finishRefresh(orderResource.isSuccess)
            }
            orderResource.doSuccess {
                currentPage = 1
                orderList.clear()
                orderList.addAll(it)
                binding.recyclerView.requestModelBuild()
            }
        }
        historyViewModel.userOrderListMoreResult.observe(this) { orderResource ->
            if (orderResource.status != Status.LOADING) {
                binding.refreshLayout.finishLoadMore(orderResource.status == Status.SUCCESS)
                // Rolls back the page so a retry asks for the same page again; if page 3 fails,
                // currentPage returns to 2 and the next load-more requests 3.
                if (orderResource.status != Status.SUCCESS && currentPage > 1) currentPage--
            }

            orderResource.doSuccess {
                // An empty page is treated as the end of the data, and the list is left as it is.
                if (it.isEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    orderList.addAll(it)
                    binding.recyclerView.requestModelBuild()
                }
            }
        }
        initRecycler()
        binding.refreshLayout.autoRefresh()

        // Only the page whose category matches the switched-to value reloads, starting from the
        // top.
        notifyViewModel.switchPagerLiveData.observe(this) {
            //切换当前页面默认刷新
            if (it != null && orderCategory == it) {
                orderList.clear()
                binding.recyclerView.scrollToPosition(0)
                binding.refreshLayout.autoRefresh()
            }
        }
    }

    private fun initRecycler() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.refreshLayout.setOnLoadMoreListener {
            currentPage++
            historyViewModel.getUserOrderList(orderCategory, false, currentPage)
        }

        binding.refreshLayout.setOnRefreshListener {
            // On success the refresh observer resets currentPage to 1.
            historyViewModel.getUserOrderList(orderCategory, true, -2)
        }

        // The empty hint is skipped on the very first model build only
        var firstLoading = true
        // The model list is rebuilt in full from orderList each time requestModelBuild is called.
        binding.recyclerView.withModels {
            if (!firstLoading && orderList.isEmpty()) {
                add(BaseEmptyDataModel_().apply {
                    id("empty")
                    hint("暂无订单")
                })
            } else {
                firstLoading = false
            }

            orderList.forEach {
                add(UserPaymentOrderItemModel_().apply {
                    id(it.orderId)
                    order(it)
                    clickListener { _ ->
                        PaymentOrderDetailActivity.start(context, it.orderId)
                        // Remembered so that onUserVisible refetches this order after returning
                        // from the detail screen.
                        waitRefreshOrderInfo = it
                    }
                })
            }
        }
    }

    override fun onUserVisible() {
        // waitRefreshOrderInfo is not cleared here, so each later return to this page fetches the
        // same order again.
        waitRefreshOrderInfo?.let { info ->
            historyViewModel.getPaymentOrderDetail(info.orderId)
                .observe(this) { detailResource ->
                    if (detailResource.isSuccess) {
                        val paymentOrderDetail: PaymentOrderDetail = detailResource.data!!
                        val orderId: String = paymentOrderDetail.orderId
                        val index: Int = findIndexByOrderId(orderId)
                        if (index != -1) {
                            // The row stays when showing all categories or when the new status
                            // matches this page. On page 1, an order now in status 2 is removed.
                            if (orderCategory == 99 || orderCategory == paymentOrderDetail.status) {
                                orderList[index] =
                                    OrderListInfo().apply {
                                        this.orderId = paymentOrderDetail.orderId
                                        orderNo = paymentOrderDetail.orderNo
                                        payableMoney = paymentOrderDetail.depositsMoney
                                        createTime = paymentOrderDetail.createTime
                                        statusdesc = paymentOrderDetail.statusdesc
                                        rechargeNickName = paymentOrderDetail.rechargeNickName
                                        rechargeUserName = paymentOrderDetail.rechargeUserName
                                    }
                            } else {
                                orderList.removeAt(index)
                            }
                            binding.recyclerView.requestModelBuild()
                        }
                    }
                }
        }
    }
}
