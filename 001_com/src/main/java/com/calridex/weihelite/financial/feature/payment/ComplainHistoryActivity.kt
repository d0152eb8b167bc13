/*
 * Runs the shared complaint-history screen. Subclasses supply the noun, the two result streams and
 * the load and appeal calls, while this class keeps the list, the page counter and the Epoxy
 * models. Pull-to-refresh asks for page 1 and load-more asks for currentPage + 1. Each result
 * observer ends the matching gesture and, on success, rewrites or extends complaints and rebuilds
 * the models. Tapping a row fetches that complaint's appeal info into tvAppeal.
 */
package com.calridex.weihelite.financial.feature.payment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.calridex.weihelite.databinding.ActivityUserComplainHistoryBinding
import com.calridex.weihelite.financial.feature.payment.listmodel.MerchantComplainItemModel_
import com.calridex.weihelite.financial.model.api.appeal.AppealInfo
import com.calridex.weihelite.financial.model.api.payment.MerchantComplainListInfo
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import com.calridex.weihelite.model.Resource

/**
 * Complaints on recharge orders, page by page; a tap shows the complaint above the list. The binding is the
 * subclass's type argument (ViewBindingActivity reads it from there).
 */
abstract class ComplainHistoryActivity<T : ActivityUserComplainHistoryBinding> : BaseSettingToolbarActivity<T>() {
    /** 申诉 for the user's own complaints, 投诉 for those on a merchant's orders. */
    protected abstract val noun: String
    /**
     * Page-1 answers replace the list and later pages append to it, so the two streams must stay
     * apart.
     */
    protected abstract val refreshResult: LiveData<Resource<List<MerchantComplainListInfo>>>
    protected abstract val moreResult: LiveData<Resource<List<MerchantComplainListInfo>>>
    /**
     * isRefresh is passed on with the page, and the observers below expect refresh answers on
     * refreshResult and load-more answers on moreResult.
     */
    protected abstract fun loadList(isRefresh: Boolean, page: Int)
    protected abstract fun appealInfo(complainId: String): LiveData<Resource<AppealInfo>>

    private val complaints = arrayListOf<MerchantComplainListInfo>()
    /**
     * This is the last page that loaded successfully, and it moves only on a successful result.
     * After page 1 and two load-mores it is 3, so the next load-more asks for 4.
     */
    private var currentPage = 1

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("${noun}记录")
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.refreshLayout.setOnRefreshListener { loadList(true, 1) }
        binding.refreshLayout.setOnLoadMoreListener { loadList(false, currentPage + 1) }
        binding.recyclerView.withModels {
            // The empty hint appears only when nothing is loaded. Each complaintId doubles as the
            // Epoxy model id, so ids must be unique within one build.
            if (complaints.isEmpty()) add(BaseEmptyDataModel_().id("empty").hint("暂无$noun"))
            complaints.forEach { complaint ->
                add(MerchantComplainItemModel_().id(complaint.complainId).merchantComplain(complaint).clickListener { _ ->
                    appealInfo(complaint.complainId).observe(this@ComplainHistoryActivity) { resource ->
                        doSuccess(resource) {
                            // The appeal panel appears on the first successful answer and stays
                            // visible; later taps only change its text.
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
        refreshResult.observe(this) {
            // The gesture ends once loading stops, whether the load succeeded or failed, and the
            // success flag is passed along.
            if (!it.isLoading) binding.refreshLayout.finishRefresh(it.isSuccess)
            doSuccess(it) { list ->
                currentPage = 1
                complaints.clear()
                complaints.addAll(list)
                binding.recyclerView.requestModelBuild()
            }
        }
        moreResult.observe(this) {
            if (!it.isLoading) binding.refreshLayout.finishLoadMore(it.isSuccess)
            // A successful load-more means page currentPage + 1 arrived, so the counter steps to
            // it: from 2 the request was for 3, and currentPage becomes 3.
            doSuccess(it) { list ->
                currentPage++
                complaints.addAll(list)
                binding.recyclerView.requestModelBuild()
            }
        }
        // This runs after both observers are attached and starts the first load through the
        // refresh listener, which asks for page 1.
        binding.refreshLayout.autoRefresh()
    }
}
