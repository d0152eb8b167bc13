/*
 * Fills the BRT currency header with the currency's name and balance, and wires two buttons. Each
 * button logs an analytics event through MobclickAgent, then opens either TakeBRTActivity or
 * BRTRechargeActivity for a result. Both launches use the one requestCode from the constructor, so
 * the hosting activity receives either result under that same code.
 */
package com.calridex.weihelite.financial.feature.financial.header

import android.app.Activity
import android.content.Intent
import com.calridex.weihelite.databinding.ItemCurrencyBrtHeaderBinding
import com.calridex.weihelite.financial.feature.financial.BRTRechargeActivity
import com.calridex.weihelite.financial.feature.financial.TakeBRTActivity
import com.calridex.weihelite.financial.model.api.wallet.Currency
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.microkernel.utils.MobclickAgent
import com.calridex.weihelite.microkernel.utils.UmengEventUtils

/**
 * BRT
 */
class BRTHeaderVH(
    val activity: Activity,
    val requestCode: Int
) : CurrencyHeaderViewHolder<ItemCurrencyBrtHeaderBinding>(activity) {

    override fun setupHeader(currency: Currency) {
        binding.run {
            tvCurrencyBrtTitle.text = currency.currencyName
            tvCurrencyBrtTotal.text = currency.balance.getPrice()
            // setOnClickListener replaces any earlier listener, so calling setupHeader again
            // leaves one handler per button.
            tvBrtOutBtn.setOnClickListener {
                MobclickAgent.onEventObject(activity, "BRTIntegralCashClick", UmengEventUtils.getUserIDTimeExtra())
                activity.startActivityForResult(Intent(activity, TakeBRTActivity::class.java), requestCode)
            }
            tvBrtRechargeBtn.setOnClickListener {
                MobclickAgent.onEventObject(activity, "BRTIntegralBuyClick", UmengEventUtils.getUserIDTimeExtra())
                activity.startActivityForResult(Intent(activity, BRTRechargeActivity::class.java), requestCode)
            }
        }
    }
}
