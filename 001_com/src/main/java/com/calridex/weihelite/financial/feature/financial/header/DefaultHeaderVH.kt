/*
 * Fills a generic digital-currency header using the cash header layout: a total line labelled with
 * the currency name, plus the unit price and market value via getPrice2DecimalPlaces. No buttons
 * are wired, so this header only displays values.
 */
package com.calridex.weihelite.financial.feature.financial.header

import android.content.Context
import com.calridex.weihelite.databinding.ItemCurrencyCashHeaderBinding
import com.calridex.weihelite.financial.model.api.wallet.Currency
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.kt.ext.getPrice2DecimalPlaces

/**
 * 默认数字货币
 */
class DefaultHeaderVH(context: Context) : CurrencyHeaderViewHolder<ItemCurrencyCashHeaderBinding>(context) {

    override fun setupHeader(currency: Currency) {
        binding.run {
            tvCurrencyFlowTotalMoney.text = "${currency.currencyName}：${currency.balance.getPrice()}"
            tvCurrencyFlowPrice.text = String.format("单价 = ¥%s", currency.price.getPrice2DecimalPlaces())
            tvCurrencyFlowMarket.text = String.format("市值 = ¥%s", currency.market.getPrice2DecimalPlaces())
        }
    }
}
