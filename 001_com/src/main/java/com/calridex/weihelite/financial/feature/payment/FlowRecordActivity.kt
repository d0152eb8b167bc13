/*
 * Shows a paged list of deposit log entries from FlowRecordViewModel in an Epoxy RecyclerView,
 * with pull-to-refresh and load-more. Refresh results replace depsitLogList and reset currentPage
 * to 1, while load-more results append to it. Both then request a model rebuild that renders the
 * list. currentPage is advanced before each load-more request and rolled back when that request
 * fails. Observers are attached in initViewModel before autoRefresh starts the first load.
 */
package com.calridex.weihelite.financial.feature.payment

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calridex.weihelite.databinding.ActivityFlowRecordBinding
import com.calridex.weihelite.financial.feature.payment.listmodel.FlowRecordItemModel_
import com.calridex.weihelite.financial.feature.payment.viewmodel.FlowRecordViewModel
import com.calridex.weihelite.financial.model.api.payment.DepsitLogItem
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import kotlin.random.Random

class FlowRecordActivity : BaseSettingToolbarActivity<ActivityFlowRecordBinding>() {
    private val flowRecordViewModel: FlowRecordViewModel by viewModels()
    private var currentPage = 1
    private val depsitLogList = arrayListOf<DepsitLogItem>()
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("流水记录")
        showDivider()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The page is advanced before it is requested, so the failure branch in the load-more
        // observer must undo the increment.
        binding.refreshLayout.setOnLoadMoreListener {
            currentPage++
            flowRecordViewModel.getDepsitLog(false, currentPage)
        }
        binding.refreshLayout.setOnRefreshListener {
            // Refresh does not use currentPage; the success handler resets it to 1 instead.
            flowRecordViewModel.getDepsitLog(true, -2)
        }
        // 创建一个标志位，用于跟踪是否是首次加载或完成了首次数据加载
        var firstLoading = true
        // 使用 Epoxy 构建 RecyclerView
        binding.recyclerView.withModels {
            // Show the empty hint only after the first build and when there is no data
            if (!firstLoading && depsitLogList.isEmpty()) {
                val view = BaseEmptyDataModel_().id("empty").hint("暂无流水")
                add(view)
            } else {
                firstLoading = false // Mark the first load as complete
            }
            depsitLogList.forEach {
                val view = FlowRecordItemModel_()
                view.id(Random.nextDouble(1.0, 10000.0).toString() + it.changeMoneyDesc)
                view.depsitLog(it)
                add(view)
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        flowRecordViewModel.depsitLogListRefreshResult.observe(this) {
            if (!it.isLoading)
                binding.refreshLayout.finishRefresh(it.isSuccess)
            it.doSuccess { list ->
                this.currentPage = 1
                depsitLogList.clear()
                depsitLogList.addAll(list)
                binding.recyclerView.requestModelBuild()
            }
        }
        flowRecordViewModel.depsitLogListMoreResult.observe(this) {
            // Loading states are skipped so the footer is finished only once per request; for
            // example, page 3 failing drops currentPage back to 2, so the next swipe asks for page
            // 3 again.
            if (!it.isLoading) {
                binding.refreshLayout.finishLoadMore(it.isSuccess)
                if (!it.isSuccess) currentPage--
            }
            it.doSuccess { list ->
                if (list.isEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                    return@doSuccess
                }
                depsitLogList.addAll(list)
                binding.recyclerView.requestModelBuild()
            }
        }
        // This runs after both observers are registered, so the first result reaches them.
        binding.refreshLayout.autoRefresh()
    }

}
