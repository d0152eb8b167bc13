/*
 * Lets the user enter an amount and a note, checks the amount against an optional range, and hands
 * both back to the caller. openCollectionsSetting passes the values and limits as string extras
 * and starts the screen for a result. initData parses them before the base class runs. The confirm
 * button returns the entered text under "money" and "explain" with RESULT_OK and then closes the
 * screen.
 */
package com.calridex.weihelite.financial.feature.financial

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityCollectionsSettingBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.price
import com.calridex.weihelite.microkernel.widget.common.EditInputMoneyFilter
import com.calridex.weihelite.utils.ToastUtils

import java.math.BigDecimal

/**
 * 设置收款金额
 */
class CollectionsSettingActivity : BaseSettingToolbarActivity<ActivityCollectionsSettingBinding>() {
    private var money: String? = null
    private var explain: String? = null
    /**
     * These bounds are parsed from the string extras. The range label and the range check apply
     * only when both bounds are present.
     */
    private var maxValue: BigDecimal? = null
    private var minValue: BigDecimal? = null

    /**
     * The launch extras are read before delegating to the base implementation. A bound stays null
     * when its extra is absent, and a non-numeric bound string throws from the BigDecimal
     * constructor.
     */
    override fun initData(savedInstanceState: Bundle?): Boolean {
        money = intent.getStringExtra("money")
        explain = intent.getStringExtra("explain")
        val max = intent.getStringExtra("maxValue")
        if (max != null) maxValue = BigDecimal(max)
        val min = intent.getStringExtra("minValue")
        if (min != null) minValue = BigDecimal(min)
        return super.initData(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("设置金额")

        val editInputMoneyFilter = EditInputMoneyFilter(2, 6, 9)
        binding.cetMoney.filters = arrayOf(editInputMoneyFilter)

        if (maxValue != null && minValue != null) {
            // With min 1 and max 500, both bounds are shown through the price extension.
            binding.tvAmountLimit.text = String.format("收款金额范围 ¥%s - ¥%s", minValue!!.price, maxValue!!.price)
        }

        binding.btnConfirm.setOnClickListener {
            val strMoney = binding.cetMoney.text.toString()
            val strExplain = binding.cetExplain.text.toString()
            // An empty amount shakes the field and returns without setting a result.
            if (strMoney.isEmpty()) {
                ToastUtils.showToast("请设置金额")
                binding.cetMoney.setShakeAnimation()
                return@setOnClickListener
            }

            // The values are compared as doubles. With min 1 and max 500, "0.5" stops at the
            // minimum toast and "600" at the maximum toast, and the screen stays open in both
            // cases.
            if (maxValue != null && minValue != null) {
                try {
                    val bigDecimal = BigDecimal(strMoney)
                    if (bigDecimal.toDouble() < minValue!!.toDouble()) {
                        ToastUtils.showToast(String.format("最小设置金额%s", minValue!!.price))
                        return@setOnClickListener
                    }
                    if (bigDecimal.toDouble() > maxValue!!.toDouble()) {
                        ToastUtils.showToast(String.format("最大设置金额%s", maxValue!!.price))
                        return@setOnClickListener
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    ToastUtils.showToast(getString(R.string.money_input_error))
                }
            }

            // The returned amount is the raw field text, not the parsed BigDecimal.
            val intent = Intent()
            intent.putExtra("money", strMoney)
            intent.putExtra("explain", strExplain)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    companion object {
        fun openCollectionsSetting(
            activity: Activity,
            requestCode: Int,
            money: String?,
            explain: String?,
            maxValue: BigDecimal?,
            minValue: BigDecimal?
        ) {
            val intent = Intent(activity, CollectionsSettingActivity::class.java)
            intent.putExtra("money", money)
            intent.putExtra("explain", explain)
            // Each bound travels in its toString form so that initData can rebuild it with
            // BigDecimal(String). A null bound is read back as null.
            intent.putExtra("maxValue", maxValue?.toString())
            intent.putExtra("minValue", minValue?.toString())
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
