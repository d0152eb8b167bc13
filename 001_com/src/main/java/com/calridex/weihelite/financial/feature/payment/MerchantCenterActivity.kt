/*
 * Merchant hub screen. Its rows open the collection-method, service-time, order, flow and
 * complaint screens, and a switch turns the service status on or off. Merchant info is fetched on
 * every onResume, and its observer sets the switch, keeps serveTime and shows the hours. A switch
 * tap sends the new state, then refetches the info once the request stops loading, whether or not
 * it succeeded, so the switch follows the server.
 */
package com.calridex.weihelite.financial.feature.payment

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.calridex.weihelite.databinding.ActivityMerchantCenterBinding
import com.calridex.weihelite.financial.feature.payment.viewmodel.MerchantCenterViewModel
import com.calridex.weihelite.financial.model.entity.payment.ServeTime
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.utils.ToastUtils

/**
 * 商家中心: the service status switch, the collection methods, the service hours and the records.
 */
class MerchantCenterActivity : BaseSettingToolbarActivity<ActivityMerchantCenterBinding>() {
    private val merchantCenterViewModel: MerchantCenterViewModel by viewModels()
    /**
     * Holds the current hours, or null when either end is missing; it is handed to the time picker
     * as its starting value.
     */
    private var serveTime: ServeTime? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("商家中心")
        showDivider()
        binding.sivPaymentMethod.setContent("收款方式")
        binding.sivPaymentMethod.setOnClickListener { startActivity(Intent(this, PaymentMethodActivity::class.java)) }
        binding.sivServeTime.setContent("服务时间")
        binding.sivServeTime.setOnClickListener { ServiceTimePickerActivity.selectTime(this, serveTime) }
        binding.sivOrderHistory.setContent("订单记录")
        binding.sivOrderHistory.setOnClickListener { MerchantOrderHistoryActivity.openMerchantHistory(this) }
        binding.sivFlowRecord.setContent("流水记录")
        binding.sivFlowRecord.setOnClickListener { startActivity(Intent(this, FlowRecordActivity::class.java)) }
        binding.sivComplainHistory.setContent("投诉记录")
        binding.sivComplainHistory.setOnClickListener { startActivity(Intent(this, MerchantComplainHistoryActivity::class.java)) }
        binding.sbServerStatus.setOnClickListener {
            // The state sent is the switch's state as read at the moment of the tap.
            merchantCenterViewModel.setServerStatus(binding.sbServerStatus.isChecked).observe(this) {
                it.doSuccessDataCanNull { ToastUtils.showToast("设置成功") }
                // the switch shows what the server now holds, also after a refusal
                if (!it.isLoading) merchantCenterViewModel.getMerchantInfo()
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        merchantCenterViewModel.merchantInfoResult.observe(this) { resource ->
            resource.doSuccess {
                // Only serverStatus 1 shows the switch on; any other value shows it off.
                binding.sbServerStatus.setCheckedImmediately(it.serverStatus == 1)
                // Both ends are needed: start "09:00" with end "18:00" shows 09:00-18:00, while an
                // empty or null end gives null and the row reads 未设置.
                serveTime = if (it.serveStartTime.isNullOrEmpty() || it.serveEndTime.isNullOrEmpty()) null
                else ServeTime(it.serveStartTime, it.serveEndTime)
                binding.sivServeTime.setValue(serveTime?.let { t -> "${t.serveStartTime}-${t.serveEndTime}" } ?: "未设置")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, values changed on the child screens appear when the
        // user returns.
        merchantCenterViewModel.getMerchantInfo()
    }
}
