/*
 * Shows the user's micro-coin balance above a list of recharge options, with every screen change
 * driven by view-model results. initViewModel registers observers and requests the recharge list.
 * The observers write results into rechargeItemList, the balance text, or a web page launch.
 * onResume and a succeeded payment both re-fetch the balance. Tapping a list item opens a confirm
 * dialog for that item.
 */
package com.calridex.weihelite.financial.feature.financial

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calridex.weihelite.databinding.ActivityMicroCoinRechargeBinding
import com.calridex.weihelite.financial.feature.financial.dialog.MicroCoinRechargeConfirmDialog
import com.calridex.weihelite.financial.feature.financial.listmodel.MicroCoinRechargeModel_
import com.calridex.weihelite.financial.feature.financial.viewmodel.MicroCoinRechargeViewModel
import com.calridex.weihelite.kt.base.ViewBindingActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.microkernel.model.api.live.RechargeItem
import com.calridex.weihelite.ui.activity.WebViewActivity
import com.calridex.weihelite.utils.StatusBarUtils

class MicroCoinRechargeActivity : ViewBindingActivity<ActivityMicroCoinRechargeBinding>() {
    private val rechargeViewModel by viewModels<MicroCoinRechargeViewModel>()
    /**
     * The model builder reads this list only while a build runs, so changes to it appear only
     * after requestModelBuild is called.
     */
    private val rechargeItemList = mutableListOf<RechargeItem>()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        StatusBarUtils.setTranslucent(window)
        StatusBarUtils.setLightStatusBar(window, false)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Each build adds one model per entry in rechargeItemList, in list order.
        binding.recyclerView.withModels {
            rechargeItemList.forEach {
                add(MicroCoinRechargeModel_().apply {
                    // whbUnit serves as the model id, so two items with the same whbUnit would get
                    // the same id.
                    id(it.whbUnit)
                    rechargeItem(it)
                    onRechargeItemClick { item ->
                        MicroCoinRechargeConfirmDialog()
                            .rechargeItem(item)
                            .setOnConfirmClick { _, _ ->

                            }
                            .show(supportFragmentManager, "rechargeConfirm")
                    }
                })
            }
        }

        binding.ivBack.setOnClickListener { finish() }
        // The tap only requests the URL; the page opens from the walletQuestionListUrlResult
        // observer below.
        binding.tvQuestion.setOnClickListener { rechargeViewModel.getWalletQuestionListUrl() }
    }

    override fun initViewModel() {
        super.initViewModel()

        rechargeViewModel.microCurrencyResult.observe(this) {
            it.doSuccess {
                binding.tvMyMicroCoin.text = it.balance.getPrice()
            }
        }
        rechargeViewModel.rechargeListResult.observe(this) {
            it.doSuccess {
                // Clearing before addAll replaces the list instead of appending to it, so a
                // repeated result does not duplicate rows; requestModelBuild then re-runs the
                // builder above.
                rechargeItemList.clear()
                rechargeItemList.addAll(it)
                binding.recyclerView.requestModelBuild()
            }
        }
        rechargeViewModel.walletQuestionListUrlResult.observe(this) {
            it.doSuccess {
                WebViewActivity.start(
                    this,
                    it.url,
                    "常见问题"
                )
            }
        }

        rechargeViewModel.payResult.observe(this) {
            // A balance refresh follows only when the status is exactly "succeeded"; any other
            // status is ignored here.
            if (it.status == "succeeded"){
                rechargeViewModel.getMicroCurrency()
            }
        }

        // The recharge list is requested once, when observers are set up, while the balance is
        // re-fetched on every resume.
        rechargeViewModel.rechargeWHBList()
    }

    override fun onResume() {
        super.onResume()
        rechargeViewModel.getMicroCurrency()
    }
}
