/*
 * Holds an invest order row; when no addTime is given, it defaults to the moment the object is
 * built.
 */
package com.calridex.weihelite.financial.model.api.currencymanage

import java.math.BigDecimal
import java.util.Date

data class InvestOrderListItem(
    val investId: String = "",
    val fromCurrencyName: String? = null,
    val remainingDays: Int = 0,
    val addTime: Date = Date(),
    val fromEpoints: BigDecimal = BigDecimal.ZERO,
    val rate: BigDecimal = BigDecimal.ZERO
)
