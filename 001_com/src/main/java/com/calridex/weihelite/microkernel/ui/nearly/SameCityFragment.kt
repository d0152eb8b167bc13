/*
 * Shows a pull-to-refresh list of same-city users, filtered by a sex code that the fragment holds.
 * A pull, the first resume or a bottom-dialog choice asks NearlyListViewModel for users with the
 * current code. The observer then stops the refresh animation, replaces sameCityUserList and asks
 * the Epoxy controller to rebuild. The withModels block turns that list into rows, or into an
 * empty-state row.
 */
package com.calridex.weihelite.microkernel.ui.nearly

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.FragmentNearlyCommonBinding
import com.calridex.weihelite.kt.base.ViewBindingFragment
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.microkernel.model.listmodel.nearly.NearlyUserItemModel_
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import com.calridex.weihelite.microkernel.ui.nearly.listener.OnNearlyMoreClick
import com.calridex.weihelite.microkernel.utils.MobclickAgent
import com.calridex.weihelite.microkernel.utils.UmengEventUtils
import com.calridex.weihelite.microkernel.viewmodel.nearly.NearlyListViewModel
import com.calridex.weihelite.model.nearly.NearlyUser
import com.calridex.weihelite.ui.dialog.BottomSelectListDialog

class SameCityFragment : ViewBindingFragment<FragmentNearlyCommonBinding>(),
    OnNearlyMoreClick {

    private val nearlyListViewModel by viewModels<NearlyListViewModel>()

    /**
     * Only the success observer fills this list, clearing it and refilling it in full each time,
     * so rows never pile up across loads.
     */
    internal val sameCityUserList: MutableList<NearlyUser> = mutableListOf()

    // Changes on every successful load so item ids change and rows are rebound
    internal var randomRefresh: Int = (Math.random() * 100).toInt()

    /**
     * This is the last chosen filter code, and pull-to-refresh reuses it, so a filter stays
     * applied until another is picked.
     */
    private var sex = 0

    /**
     * This stays true until the first model build, so the empty-state row is not shown before any
     * load has answered.
     */
    private var isLoading = true

    private var firstInit = true

    /**
     * The dialog is built once with the fragment, and its three entries pass 2, 1 and 0 to
     * refreshSex.
     */
    private val dialog = BottomSelectListDialog().selectItems(
        BottomSelectListDialog.SelectItem("只看女生") {
            refreshSex(2)
        },
        BottomSelectListDialog.SelectItem("只看男生") {
            refreshSex(1)
        },
        BottomSelectListDialog.SelectItem("查看全部") {
            refreshSex(0)
        },
    )

    private fun refreshSex(sex: Int) {
        this.sex = sex
        nearlyListViewModel.getTheSameCityUserList(this.sex)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)

        MobclickAgent.onEventObject(
            context,
            "locationClick",
            UmengEventUtils.getUserIDTimeExtra()
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.refreshLayout.setEnableLoadMore(false)

        binding.refreshLayout.setOnRefreshListener {
            nearlyListViewModel.getTheSameCityUserList(this.sex)
        }
        binding.recyclerView.withModels {
            // On the first build isLoading is still true, so the else branch clears it and no
            // placeholder shows; any later build with an empty list shows the placeholder.
            if (isLoading.not() && sameCityUserList.isEmpty()) {
                add(BaseEmptyDataModel_().apply {
                    id("empty")
                    hint("暂时没有同城人")
                    imgResId(R.mipmap.nearly_empty)
                })
            } else {
                isLoading = false
            }
            sameCityUserList.forEach {
                add(NearlyUserItemModel_().apply {
                    id(it.chatId + randomRefresh)
                    nearlyUser(it)
                    fromSource(2)
                })
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()

        nearlyListViewModel.userSameCityResult.observe(this) {
            // finishRefresh is skipped while a request is still loading; otherwise it gets the
            // success flag, so a failed load also stops the spinner.
            if (it.isLoading.not()) {
                binding.refreshLayout.finishRefresh(it.isSuccess)
            }
            it.doSuccess { response ->
                randomRefresh++
                sameCityUserList.clear()
                sameCityUserList.addAll(response)
                binding.recyclerView.requestModelBuild()
            }
        }
    }

    override fun onMoreClick() {
        dialog.show(childFragmentManager, "SelectDialog")
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume starts a refresh, so later returns to the fragment keep the list
        // already shown.
        if (firstInit) {
            binding.refreshLayout.autoRefresh()
            firstInit = false
        }
    }
}
