package com.calridex.weihelite.financial.model.api.currencymanage

import java.math.BigDecimal

/** Start data of the invest / loan page: source coin balance, rate and limits. */
data class CurrencyManageInfo(
    val fromCurrencyName: String? = null,
    val balance: BigDecimal = BigDecimal.ZERO,
    val rate: BigDecimal = BigDecimal.ZERO,
    val minAmount: BigDecimal = BigDecimal.ZERO,
    val desc: String? = null
)
