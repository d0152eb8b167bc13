/*
 * Fills the cash header with three labelled lines: the total balance via getPrice, and the unit
 * price and market value via getPrice2DecimalPlaces, each placed into a fixed label.
 */
package com.calridex.weihelite.financial.feature.financial.header

import android.content.Context
import com.calridex.weihelite.databinding.ItemCurrencyCashHeaderBinding
import com.calridex.weihelite.financial.model.api.wallet.Currency
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.kt.ext.getPrice2DecimalPlaces

/**
 * 现金
 */
class CashHeaderVH(context: Context) : CurrencyHeaderViewHolder<ItemCurrencyCashHeaderBinding>(context) {

    override fun setupHeader(currency: Currency) {
        binding.run {
            // Unlike DefaultHeaderVH, which shares this layout, the total line uses a fixed label
            // instead of the currency name.
            tvCurrencyFlowTotalMoney.text = String.format("总金额：¥%s", currency.balance.getPrice())
            tvCurrencyFlowPrice.text = String.format("单价 = ¥%s", currency.price.getPrice2DecimalPlaces())
            tvCurrencyFlowMarket.text = String.format("市值 = ¥%s", currency.market.getPrice2DecimalPlaces())
        }
    }
}
