package com.calridex.weihelite.financial.feature.payment

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calridex.weihelite.databinding.ActivityUserComplainHistoryBinding
import com.calridex.weihelite.financial.feature.payment.listmodel.MerchantComplainItemModel_
import com.calridex.weihelite.financial.feature.payment.viewmodel.UserComplainViewModel
import com.calridex.weihelite.financial.model.api.payment.MerchantComplainListInfo
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_

/** 申诉记录: the user's complaints on recharge orders; a tap shows the complaint above the list. */
class UserComplainHistoryActivity : BaseSettingToolbarActivity<ActivityUserComplainHistoryBinding>() {
    private val viewModel: UserComplainViewModel by viewModels()
    private val complaints = arrayListOf<MerchantComplainListInfo>()
    private var currentPage = 1

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("申诉记录")
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.refreshLayout.setOnRefreshListener { viewModel.getUserComplainList(true, 1) }
        binding.refreshLayout.setOnLoadMoreListener { viewModel.getUserComplainList(false, ++currentPage) }
        binding.recyclerView.withModels {
            if (complaints.isEmpty()) add(BaseEmptyDataModel_().id("empty").hint("暂无申诉"))
            complaints.forEach { complaint ->
                add(MerchantComplainItemModel_().id(complaint.complainId).merchantComplain(complaint).clickListener { _ ->
                    viewModel.getAppealInfo(complaint.complainId).observe(this@UserComplainHistoryActivity) { resource ->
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
        viewModel.userComplainListRefreshResult.observe(this) {
            if (!it.isLoading) binding.refreshLayout.finishRefresh(it.isSuccess)
            doSuccess(it) { list ->
                currentPage = 1
                complaints.clear()
                complaints.addAll(list)
                binding.recyclerView.requestModelBuild()
            }
        }
        viewModel.userComplainListMoreResult.observe(this) {
            if (!it.isLoading) binding.refreshLayout.finishLoadMore(it.isSuccess)
            doSuccess(it) { list ->
                complaints.addAll(list)
                binding.recyclerView.requestModelBuild()
            }
        }
        binding.refreshLayout.autoRefresh()
    }
}
