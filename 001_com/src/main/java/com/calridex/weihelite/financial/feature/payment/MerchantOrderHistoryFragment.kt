/*
 * Shows a paged list of merchant payment orders for one category, with its first load deferred by
 * the lazy base class until firstLoadData runs. Refresh and load-more requests go through the
 * history view model, and its two result streams either replace or extend the shared orderList.
 * Each change to orderList triggers an Epoxy rebuild that renders it. Tapping an order opens its
 * detail screen and remembers it, so that when the fragment becomes visible again that order is
 * refetched and updated in place or removed. A pager-switch value from the activity-scoped notify
 * view model clears and refreshes the list when it matches this fragment's category.
 */
package com.calridex.weihelite.financial.feature.payment

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calridex.weihelite.databinding.FragmentMerchantOrderHistoryBinding
import com.calridex.weihelite.financial.feature.payment.listmodel.PaymentOrderItemModel_
import com.calridex.weihelite.financial.feature.payment.viewmodel.MerchantOrderHistoryViewModel
import com.calridex.weihelite.financial.feature.payment.viewmodel.MerchantOrderNotifyViewModel
import com.calridex.weihelite.financial.model.api.payment.OrderListInfo
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.search.feature.searchresult.common.LazyFragment

class MerchantOrderHistoryFragment : LazyFragment<FragmentMerchantOrderHistoryBinding>() {
    /**
     * Set by an item click and read in onUserVisible to refetch that order.
     */
    private var waitRefreshOrderInfo: OrderListInfo? = null
    private val notifyViewModel: MerchantOrderNotifyViewModel by activityViewModels()
    private val historyViewModel: MerchantOrderHistoryViewModel by viewModels()
    /**
     * Overwritten from arguments in firstLoadData; 99 also makes onUserVisible keep a refetched
     * order whatever its status.
     */
    private var orderCategory: Int = 99
    /**
     * Page of the last successful load-more: incremented before each request, rolled back on
     * failure and reset to 1 by a successful refresh.
     */
    private var currentPage = 1
    private val orderList = mutableListOf<OrderListInfo>()

    /**
     * Returns -1 when no loaded order has that id.
     */
    private fun findIndexByOrderId(orderId: String): Int {
        return orderList.indexOfFirst { it.orderId == orderId }
    }

    private fun initRecycler() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.refreshLayout.setOnLoadMoreListener {
            // The page advances before the result arrives; for example, from 1 the request asks
            // for page 2, and the more-result observer restores 1 if that request does not
            // succeed.
            currentPage += 1
            historyViewModel.getMerchantOrderList(orderCategory, false, currentPage)
        }
        binding.refreshLayout.setOnRefreshListener {
            historyViewModel.getMerchantOrderList(orderCategory, true, -2)
        }
        // Skips the empty placeholder on the first build, before any data has arrived; every later
        // build with no orders shows it.
        var firstLoading = true
        binding.recyclerView.withModels {
            if (!firstLoading && orderList.isEmpty()) {
                val emptyModel = BaseEmptyDataModel_()
                emptyModel.id("empty")
                emptyModel.hint("暂无订单")
                add(emptyModel)
            } else {
                firstLoading = false
            }
            orderList.forEach { info ->
                val itemModel = PaymentOrderItemModel_()
                // The order id keys the model so Epoxy can diff rows across rebuilds.
                itemModel.id(info.orderId)
                itemModel.order(info)
                itemModel.clickListener { _ ->
                    PaymentOrderDetailMerchantActivity.start(
                        context,
                        info.orderId
                    )
                    // Remembered so the next visible event refetches this order.
                    waitRefreshOrderInfo = info
                }
                add(itemModel)
            }
        }
    }

    override fun firstLoadData() {
        // Read before the observers and the first refresh, because both the requests and the
        // status check in onUserVisible depend on it.
        orderCategory = arguments?.getInt(ORDER_CATEGORY) ?: 99
        historyViewModel.merchantOrderListRefreshResult.observe(this) {
            // The refresh indicator stops only on a terminal state, and is told whether that state
            // was a success.
            if (!it.isLoading()) {
                binding.refreshLayout.finishRefresh(it.isSuccess())
            }
            it.doSuccess {
                currentPage = 1
                orderList.clear()
                orderList.addAll(it)
                binding.recyclerView.requestModelBuild()
            }
        }
        historyViewModel.merchantOrderListMoreResult.observe(this) {
            // Loading states are ignored, and any other status that is not a success undoes the
            // page increment.
            if (it.status != Status.LOADING) {
                binding.refreshLayout.finishLoadMore(it.status == Status.SUCCESS)
                if (it.status != Status.SUCCESS) {
                    currentPage -= 1
                }
            }
            it.doSuccess {
                // An empty successful page marks the end of the data and leaves the list
                // unchanged.
                if (it.isEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    orderList.addAll(it)
                    binding.recyclerView.requestModelBuild()
                }
            }
        }
        // The listeners must exist before autoRefresh fires the first refresh.
        initRecycler()
        binding.refreshLayout.autoRefresh()
        notifyViewModel.switchPagerLiveData.observe(this) {
            // Null values and other categories' values are ignored.
            if (it != null && orderCategory == it) {
                orderList.clear()
                binding.recyclerView.scrollToPosition(0)
                binding.refreshLayout.autoRefresh()
            }
        }
    }

    override fun onUserVisible() {
        // 从订单详情界面返回后，刷新该订单
        waitRefreshOrderInfo?.let {
            val orderId = it.orderId
            // Each visible event with a remembered order starts a new detail request, observed for
            // this fragment's lifecycle.
            historyViewModel.getPaymentOrderDetailMerchant(orderId).observe(this) {
                if (it.isSuccess()) {
                    val info = it.data!!
                    val orderId = info.orderId
                    val index = findIndexByOrderId(orderId)
                    // An order no longer in the list is ignored.
                    if (index != -1) {
                        // With category 99 or a matching status, the row is rebuilt from the
                        // detail fields; otherwise the order no longer fits this category and is
                        // removed.
                        if (orderCategory == 99 || orderCategory == info.status) {
                            val opInfo = OrderListInfo()
                            opInfo.orderId = info.orderId
                            opInfo.orderNo = info.orderNo
                            opInfo.payableMoney = info.depositsMoney
                            opInfo.createTime = info.createTime
                            opInfo.statusdesc = info.statusdesc
                            opInfo.rechargeNickName = info.rechargeNickName
                            opInfo.rechargeUserName = info.rechargeUserName
                            orderList[index] = opInfo
                        } else {
                            orderList.removeAt(index)
                        }
                        binding.recyclerView.requestModelBuild()
                    }
                }
            }
        }
    }

    companion object {
        const val ORDER_CATEGORY = "order_category"
    }
}
