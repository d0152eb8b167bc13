/*
 * One coin of the wallet: its balance, unit price and market value, each a BigDecimal that
 * defaults to zero.
 */
package com.calridex.weihelite.financial.model.api.wallet

import java.math.BigDecimal

data class Currency(
    val coinId: String = "",
    val currencyName: String = "",
    val balance: BigDecimal = BigDecimal.ZERO,
    val price: BigDecimal = BigDecimal.ZERO,
    val market: BigDecimal = BigDecimal.ZERO
)
