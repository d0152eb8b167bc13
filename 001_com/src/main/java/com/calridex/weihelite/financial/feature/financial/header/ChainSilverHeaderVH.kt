/*
 * Fills the chain-silver header with the currency name and balance, its unit price and market
 * value, and a loan button. The button opens CurrencyManageInfoActivity through
 * openCurrencyManageInfo with the type string "TYPE_CURRENCY_LOAN" and the caller's requestCode,
 * so any result goes back to the activity passed in.
 */
package com.calridex.weihelite.financial.feature.financial.header

import android.app.Activity
import com.calridex.weihelite.databinding.ItemCurrencyChainSilverHeaderBinding
import com.calridex.weihelite.financial.feature.manage.CurrencyManageInfoActivity
import com.calridex.weihelite.financial.model.api.wallet.Currency
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.kt.ext.getPrice2DecimalPlaces

/**
 * 链白银
 */
class ChainSilverHeaderVH(
    val activity: Activity,
    val requestCode:Int
) : CurrencyHeaderViewHolder<ItemCurrencyChainSilverHeaderBinding>(activity) {

    override fun setupHeader(currency: Currency) {
        binding.run {
            // The label comes from currencyName through a string template rather than from a fixed
            // caption.
            tvCurrencyFlowTotalMoney.text = "${currency.currencyName}：${currency.balance.getPrice()}"
            tvCurrencyFlowPrice.text = String.format("单价 = ¥%s", currency.price.getPrice2DecimalPlaces())
            tvCurrencyFlowMarket.text = String.format("市值 = ¥%s", currency.market.getPrice2DecimalPlaces())
            tvCurrencyLoanBtn.setOnClickListener {
                CurrencyManageInfoActivity.openCurrencyManageInfo(activity,requestCode,"TYPE_CURRENCY_LOAN")
            }
        }
    }
}
