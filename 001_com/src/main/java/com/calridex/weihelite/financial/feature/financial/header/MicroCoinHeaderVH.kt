/*
 * Fills the micro-coin header with the currency name and balance, and wires one recharge button. A
 * click first logs the "weiheTopUpClick" event with the extras from
 * UmengEventUtils.getUserIDTimeExtra. It then starts MicroCoinRechargeActivity for a result under
 * the constructor's requestCode, so the outcome arrives in that activity's onActivityResult.
 */
package com.calridex.weihelite.financial.feature.financial.header

import android.app.Activity
import android.content.Intent
import com.calridex.weihelite.databinding.ItemCurrencyMicroCoinHeaderBinding
import com.calridex.weihelite.financial.feature.financial.MicroCoinRechargeActivity
import com.calridex.weihelite.financial.model.api.wallet.Currency
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.microkernel.utils.MobclickAgent
import com.calridex.weihelite.microkernel.utils.UmengEventUtils

/**
 * 微币
 */
class MicroCoinHeaderVH(
    val activity: Activity,
    val requestCode: Int
) : CurrencyHeaderViewHolder<ItemCurrencyMicroCoinHeaderBinding>(activity) {

    override fun setupHeader(currency: Currency) {
        binding.run {
            tvCurrencyTitle.text = currency.currencyName
            tvCurrencyTotal.text = currency.balance.getPrice()
            // The handler uses only constructor values, not currency, so it acts the same
            // whichever currency was last passed in.
            tvMicroCoinRechargeBtn.setOnClickListener {
                MobclickAgent.onEventObject(activity, "weiheTopUpClick", UmengEventUtils.getUserIDTimeExtra())
                activity.startActivityForResult(Intent(activity, MicroCoinRechargeActivity::class.java), requestCode)
            }
        }
    }
}
