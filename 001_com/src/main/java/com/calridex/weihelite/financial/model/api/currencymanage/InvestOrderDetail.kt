/*
 * Describes an invest order in detail. Both ratios default to one and the amounts to zero, and
 * addTime defaults to the moment the object is built.
 */
package com.calridex.weihelite.financial.model.api.currencymanage

import java.math.BigDecimal
import java.util.Date

data class InvestOrderDetail(
    val orderNumber: String = "",
    val addTime: Date = Date(),
    val fromEpoints: BigDecimal = BigDecimal.ZERO,
    val toEpoints: BigDecimal = BigDecimal.ZERO,
    val remainingDays: Int = 0,
    val fixDays: Int = 0,
    val ratioA: BigDecimal = BigDecimal.ONE,
    val ratioB: BigDecimal = BigDecimal.ONE,
    val rate: BigDecimal = BigDecimal.ZERO,
    val rateMoneyTo: BigDecimal = BigDecimal.ZERO,
    val isTakeOut: Boolean = false
)
