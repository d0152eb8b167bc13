/*
 * Shows the same-city user list as an activity, where the toolbar's right image opens a bottom
 * dialog that picks a sex code. Pulls and picks request users for that code from
 * NearlyListViewModel. The observer set up in initViewModel ends the refresh, replaces
 * sameCityUserList and requests an Epoxy model build. initViewModel also starts the first refresh
 * itself, once the observer is attached.
 */
package com.calridex.weihelite.microkernel.ui.nearly

import android.content.res.ColorStateList
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityTheSameCityUserBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.microkernel.model.listmodel.nearly.NearlyUserItemModel_
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import com.calridex.weihelite.microkernel.viewmodel.nearly.NearlyListViewModel
import com.calridex.weihelite.model.nearly.NearlyUser
import com.calridex.weihelite.ui.dialog.BottomSelectListDialog

class TheSameCityUserActivity : BaseSettingToolbarActivity<ActivityTheSameCityUserBinding>() {

    private val nearlyListViewModel by viewModels<NearlyListViewModel>()

    internal val sameCityUserList: MutableList<NearlyUser> = mutableListOf()

    // Changes on every successful load so item ids change and rows are rebound
    internal var randomRefresh: Int = (Math.random() * 100).toInt()

    /**
     * Pull-to-refresh reuses this filter code, so the last dialog choice stays in effect.
     */
    private var sex = 0

    /**
     * The first model build clears this flag, so the empty-state row can only appear on later
     * builds.
     */
    private var isLoading = true

    private fun refreshSex(sex: Int) {
        this.sex = sex
        nearlyListViewModel.getTheSameCityUserList(this.sex)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setTitleText("同城")
        showDivider()

        val dialog = BottomSelectListDialog().selectItems(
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

        // If getRightImage returns null, no menu icon is set up and the filter dialog cannot be
        // opened.
        getRightImage()?.apply {
            setImageResource(R.drawable.ic_more_dot)
            imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.color_333333)
            )
            setOnClickListener {
                dialog.show(supportFragmentManager, "SelectDialog")
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this@TheSameCityUserActivity)
        binding.refreshLayout.setEnableLoadMore(false)

        binding.refreshLayout.setOnRefreshListener {
            nearlyListViewModel.getTheSameCityUserList(this.sex)
        }

        binding.recyclerView.withModels {
            // With an empty list and isLoading true, as in the build before any data, nothing is
            // shown. A later successful load of zero users rebuilds the list and shows the
            // placeholder.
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
            // While the result is still loading the refresh animation keeps running; a finished
            // failure also ends it, passing false.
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

        // This call comes after observe, so the first response has an observer to reach.
        binding.refreshLayout.autoRefresh()
    }
}
