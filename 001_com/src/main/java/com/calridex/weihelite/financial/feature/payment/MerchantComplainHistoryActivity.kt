/*
 * Merchant variant of the complaint-history screen: it uses the noun 投诉 and routes every list and
 * appeal call to MerchantComplainViewModel.
 */
package com.calridex.weihelite.financial.feature.payment

import androidx.activity.viewModels
import com.calridex.weihelite.databinding.ActivityUserComplainHistoryBinding
import com.calridex.weihelite.financial.feature.payment.viewmodel.MerchantComplainViewModel

/** 投诉记录: the complaints on recharge orders placed with this merchant (same screen as the user's). */
class MerchantComplainHistoryActivity : ComplainHistoryActivity<ActivityUserComplainHistoryBinding>() {
    private val viewModel: MerchantComplainViewModel by viewModels()
    override val noun = "投诉"
    /**
     * These are getters, not stored values, so the lazy view model is first touched when the base
     * class observes, after the activity is attached, rather than during construction.
     */
    override val refreshResult get() = viewModel.merchantComplainListRefreshResult
    override val moreResult get() = viewModel.merchantComplainListMoreResult
    override fun loadList(isRefresh: Boolean, page: Int) = viewModel.getMerchantComplainList(isRefresh, page)
    override fun appealInfo(complainId: String) = viewModel.getAppealInfoMerchant(complainId)
}
