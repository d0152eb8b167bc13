/*
 * Fills the micro currency header with the currency's name and balance, its unit price and its
 * market value, and wires two buttons. One button opens the currency management screen with the
 * TYPE_CURRENCY_INVEST type, the other starts TakeIntegralActivity for a result. Both use the same
 * requestCode, so the hosting activity's result handling sees either outcome under one code.
 */
package com.calridex.weihelite.financial.feature.financial.header

import android.app.Activity
import android.content.Intent

import com.calridex.weihelite.databinding.ItemCurrencyMicroHeaderBinding
import com.calridex.weihelite.financial.feature.financial.TakeIntegralActivity
import com.calridex.weihelite.financial.feature.manage.CurrencyManageInfoActivity
import com.calridex.weihelite.financial.model.api.wallet.Currency
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.kt.ext.getPrice2DecimalPlaces

class MicroHeaderVH(val activity: Activity, val requestCode: Int) :
    CurrencyHeaderViewHolder<ItemCurrencyMicroHeaderBinding>(activity) {
    override fun setupHeader(currency: Currency) {
        // The balance goes through getPrice, while the unit price and market value below use
        // getPrice2DecimalPlaces, so the balance may be formatted differently from the two yuan
        // amounts.
        binding.tvCurrencyFlowTotalMoney.text =
            String.format("%s：%s", currency.currencyName, currency.balance.getPrice())
        binding.tvCurrencyFlowMarket.text = String.format("单价 = ¥%s", currency.price.getPrice2DecimalPlaces())
        binding.tvCurrencyMicroMarket.text = String.format("市值 = ¥%s", currency.market.getPrice2DecimalPlaces())
        binding.tvCurrencyFlowBtn.setOnClickListener {
            CurrencyManageInfoActivity.openCurrencyManageInfo(
                activity,
                requestCode,
                "TYPE_CURRENCY_INVEST"
            )
        }
        binding.tvCurrencyOutBtn.setOnClickListener {
            activity.startActivityForResult(Intent(activity, TakeIntegralActivity::class.java), requestCode)
        }
    }
}
