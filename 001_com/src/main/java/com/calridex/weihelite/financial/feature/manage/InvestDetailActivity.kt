/*
 * Shows the details of one investment record. openInvestDetail starts this screen with the
 * record's id in the "investId" extra, and initData copies that id into investId. initViewModel
 * then asks InvestViewModel for that record and observes the result. When the result succeeds, the
 * record's fields are written into the binding's text views and setting rows.
 */
package com.calridex.weihelite.financial.feature.manage

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels

import com.calridex.weihelite.databinding.ActivityInvestDetailBinding
import com.calridex.weihelite.financial.feature.manage.viewmodel.InvestViewModel
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.microkernel.utils.TimeUtil

class InvestDetailActivity : BaseSettingToolbarActivity<ActivityInvestDetailBinding>() {

    private val investViewModel: InvestViewModel by viewModels()

    private lateinit var investId: String

    override fun initData(savedInstanceState: Bundle?): Boolean {
        // The !! throws if the extra is missing, so the screen must be opened with an id, as
        // openInvestDetail does. investId is lateinit, so initViewModel throws if it reads the id
        // before this line has run.
        investId = intent.getStringExtra("investId")!!
        return super.initData(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("存分详情")
        showDivider()
    }

    override fun initViewModel() {
        super.initViewModel()
        investViewModel.investDetail(investId).observe(this) { resource ->
            doSuccess(resource) {
                binding.tvAddTime.text =
                    TimeUtil.dateToString(it.addTime, "yyyy-MM-dd HH:mm:ss")
                binding.tvFromCurrencyAmount.text = it.fromEpoints.getPrice()
                binding.tvRemainingDays.text = String.format("%d天", it.remainingDays)
                binding.tvToCurrencyAmount.text = it.toEpoints.getPrice()
                binding.sivOrderName.setValue(it.orderNumber)
                // ratioB is printed before ratioA, so the row reads "ratioB:ratioA".
                binding.sivRatio.setValue(String.format("%s:%s", it.ratioB.getPrice(), it.ratioA.getPrice()))
                // The %% in the format string adds a literal percent sign after the formatted
                // rate.
                binding.sivRate.setValue(String.format("%s%%", it.rate.getPrice()))
                binding.sivInterest.setValue(it.rateMoneyTo.getPrice())
                binding.sivFixDays.setValue(String.format("%d天", it.fixDays))
                // isTakeOut chooses between the settled label and the not-settled label.
                binding.sivIsTakeOut.setValue(if (it.isTakeOut) "已结算" else "未结算")
            }
        }
    }

    companion object {
        fun openInvestDetail(context: Context, investId: String) {
            context.startActivity(Intent(context, InvestDetailActivity::class.java).apply {
                putExtra("investId", investId)
            })
        }
    }
}
