package com.calridex.weihelite.financial.model.api.cashout

import java.math.BigDecimal

/** Cash-out page settings: the withdrawable balance, the minimum amount and the hints. */
data class TakeOutPageInfo(
    val balance: BigDecimal = BigDecimal.ZERO,
    val minMoney: BigDecimal = BigDecimal.ZERO,
    val hints: List<String> = emptyList()
)
