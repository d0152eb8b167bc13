package com.calridex.weihelite.financial.feature.payment

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calridex.weihelite.databinding.ActivityMerchantComplainHistoryBinding
import com.calridex.weihelite.financial.feature.payment.listmodel.MerchantComplainItemModel_
import com.calridex.weihelite.financial.feature.payment.viewmodel.MerchantComplainViewModel
import com.calridex.weihelite.financial.model.api.payment.MerchantComplainListInfo
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_

/** 投诉记录: the complaints on recharge orders placed with this merchant; a tap shows the complaint above the list. */
class MerchantComplainHistoryActivity : BaseSettingToolbarActivity<ActivityMerchantComplainHistoryBinding>() {
    private val viewModel: MerchantComplainViewModel by viewModels()
    private val complaints = arrayListOf<MerchantComplainListInfo>()
    private var currentPage = 1

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("投诉记录")
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.refreshLayout.setOnRefreshListener { viewModel.getMerchantComplainList(true, 1) }
        binding.refreshLayout.setOnLoadMoreListener { viewModel.getMerchantComplainList(false, ++currentPage) }
        binding.recyclerView.withModels {
            if (complaints.isEmpty()) add(BaseEmptyDataModel_().id("empty").hint("暂无投诉"))
            complaints.forEach { complaint ->
                add(MerchantComplainItemModel_().id(complaint.complainId).merchantComplain(complaint).clickListener { _ ->
                    viewModel.getAppealInfoMerchant(complaint.complainId).observe(this@MerchantComplainHistoryActivity) { resource ->
                        doSuccess(resource) {
                            binding.tvAppeal.visibility = View.VISIBLE
                            binding.tvAppeal.text = "申诉原因：${it.reason}（${it.complainStatusDesc}）"
                        }
                    }
                })
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel.merchantComplainListRefreshResult.observe(this) {
            if (!it.isLoading) binding.refreshLayout.finishRefresh(it.isSuccess)
            doSuccess(it) { list ->
                currentPage = 1
                complaints.clear()
                complaints.addAll(list)
                binding.recyclerView.requestModelBuild()
            }
        }
        viewModel.merchantComplainListMoreResult.observe(this) {
            if (!it.isLoading) binding.refreshLayout.finishLoadMore(it.isSuccess)
            doSuccess(it) { list ->
                complaints.addAll(list)
                binding.recyclerView.requestModelBuild()
            }
        }
        binding.refreshLayout.autoRefresh()
    }
}
