package com.calridex.weihelite.financial.model.api.currencymanage

import java.math.BigDecimal
import java.util.Date

/** status 2: waiting for repayment; epoints is the amount to repay. */
data class LoanOrderListItem(
    val loanId: String = "",
    val fromCurrencyName: String? = null,
    val addTime: Date = Date(),
    val repayTime: Date? = null,
    val fromEpoints: BigDecimal = BigDecimal.ZERO,
    val epoints: BigDecimal = BigDecimal.ZERO,
    val rate: BigDecimal = BigDecimal.ZERO,
    val status: Int = 0,
    val statusDesc: String? = null
)
