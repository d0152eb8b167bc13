package com.calridex.weihelite.financial.model.api.wallet

import java.math.BigDecimal

/** One change of a coin's balance. */
data class CurrencyFlow(val title: String? = null, val time: String? = null, val money: BigDecimal = BigDecimal.ZERO)
