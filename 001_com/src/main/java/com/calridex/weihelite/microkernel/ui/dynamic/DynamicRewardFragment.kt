/*
 * Shows the reward (gift) list for a dynamic, using an Epoxy RecyclerView fed from rewardDataList.
 * The view model is scoped to the hosting activity. Its refresh results replace the list, and its
 * load-more results append to it. A successful sendGiftResult triggers a refresh and flags a
 * scroll to the top. Each list change ends in requestModelBuild, which re-runs the withModels
 * block.
 */
package com.calridex.weihelite.microkernel.ui.dynamic

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.calridex.weihelite.databinding.FragmentDynamicDetailListBinding
import com.calridex.weihelite.kt.base.ViewBindingFragment
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.model.api.trends.DynamicRewardData
import com.calridex.weihelite.microkernel.model.listmodel.dynamic.DynamicRewardItemModel_
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import com.calridex.weihelite.microkernel.viewmodel.dynamic.DynamicRewardViewModel
import com.calridex.weihelite.model.Resource

class DynamicRewardFragment : ViewBindingFragment<FragmentDynamicDetailListBinding>() {
    /**
     * Scoped to the hosting activity rather than this fragment.
     */
    private val dynamicRewardViewModel: DynamicRewardViewModel by activityViewModels()

    /**
     * Set after a gift is sent and cleared in the next model build, so the scroll happens only
     * once.
     */
    private var needMoveToFirst = false
    private val rewardDataList = mutableListOf<DynamicRewardData>()
    /**
     * Reset to 1 by each successful refresh, raised before each load-more request, and lowered
     * again when that request fails.
     */
    private var currentPage = 1

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // Pull-to-refresh stays off, and load-more starts off; only a non-empty refresh result
        // turns load-more on.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        // 首次构建列表时，空列表不提示
        var firstLoading = true
        // On the first build with an empty list, no hint is shown and the flag is cleared. A later
        // build with an empty list adds the empty-state model.
        binding.recyclerView.withModels {
            if (!firstLoading && rewardDataList.isEmpty()) {
                add(BaseEmptyDataModel_().apply {
                    id("empty")
                    hint("暂无礼物")
                    gravity(1)
                })
            } else {
                firstLoading = false
            }
            rewardDataList.forEach {
                add(DynamicRewardItemModel_().apply {
                    id(it.id)
                    data(it)
                })
            }

            // Scrolling happens inside the build callback, after the refreshed models were added.
            if (needMoveToFirst) {
                binding.recyclerView.scrollToPosition(0)
                needMoveToFirst = false
            }
        }
        binding.refreshLayout.setOnLoadMoreListener {
            currentPage++
            dynamicRewardViewModel.getRewardUserList(currentPage, false)
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        dynamicRewardViewModel.sendGiftResult.observe(this) {
            if (it.isSuccess) {
                needMoveToFirst = true
                // Requests page -2 with the refresh flag true, so the result arrives through
                // rewardDataListRefresh.
                dynamicRewardViewModel.getRewardUserList(-2, true)
            }
        }
        dynamicRewardViewModel.rewardDataListRefresh.observe(this) { res ->
            res.doSuccessDataCanNull {
                // After a refresh, the next load-more asks for page 2.
                currentPage = 1
                if (it.isNullOrEmpty()) {
                    binding.refreshLayout.setEnableLoadMore(false)
                    rewardDataList.clear()
                    binding.recyclerView.requestModelBuild()
                } else {
                    binding.refreshLayout.setEnableLoadMore(true)
                    rewardDataList.clear()
                    rewardDataList.addAll(it)
                    binding.recyclerView.requestModelBuild()
                }
            }
        }

        dynamicRewardViewModel.rewardDataListMore.observe(this) { res ->
            if (!res.isLoading) binding.refreshLayout.finishLoadMore(res.isSuccess)
            // A failed page is requested again on the next load-more.
            if (!res.isLoading && !res.isSuccess && currentPage > 1) currentPage--
            res.doSuccessDataCanNull {
                // An empty page ends paging; the footer then shows that there is no more data.
                if (it.isNullOrEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    rewardDataList.addAll(it)
                    binding.recyclerView.requestModelBuild()
                }
            }
        }
    }
}
