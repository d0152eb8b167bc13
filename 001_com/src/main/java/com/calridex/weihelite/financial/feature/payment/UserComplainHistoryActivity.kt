/*
 * User variant of the complaint-history screen: it uses the noun 申诉 and routes every list and
 * appeal call to UserComplainViewModel.
 */
package com.calridex.weihelite.financial.feature.payment

import androidx.activity.viewModels
import com.calridex.weihelite.databinding.ActivityUserComplainHistoryBinding
import com.calridex.weihelite.financial.feature.payment.viewmodel.UserComplainViewModel

/** 申诉记录: the user's complaints on recharge orders. */
class UserComplainHistoryActivity : ComplainHistoryActivity<ActivityUserComplainHistoryBinding>() {
    private val viewModel: UserComplainViewModel by viewModels()
    override val noun = "申诉"
    /**
     * These are getters, so the lazy view model is first touched when the base class observes,
     * after the activity is attached.
     */
    override val refreshResult get() = viewModel.userComplainListRefreshResult
    override val moreResult get() = viewModel.userComplainListMoreResult
    override fun loadList(isRefresh: Boolean, page: Int) = viewModel.getUserComplainList(isRefresh, page)
    override fun appealInfo(complainId: String) = viewModel.getAppealInfo(complainId)
}
