/*
 * Describes a loan order in detail. repayTime stays null unless given, addTime defaults to the
 * moment the object is built, and status has statusDesc beside it.
 */
package com.calridex.weihelite.financial.model.api.currencymanage

import java.math.BigDecimal
import java.util.Date

data class LoanOrderDetail(
    val loanId: String = "",
    val orderNumber: String = "",
    val fromCurrencyName: String? = null,
    val addTime: Date = Date(),
    val repayTime: Date? = null,
    val fromEpoints: BigDecimal = BigDecimal.ZERO,
    val epoints: BigDecimal = BigDecimal.ZERO,
    val rate: BigDecimal = BigDecimal.ZERO,
    val status: Int = 0,
    val statusDesc: String? = null
)
