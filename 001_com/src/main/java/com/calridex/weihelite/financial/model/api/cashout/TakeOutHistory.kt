/*
 * Describes one cash-out record. The apply, verify and pay times are nullable, while both amounts
 * default to zero and bankCard to empty.
 */
package com.calridex.weihelite.financial.model.api.cashout

import java.math.BigDecimal
import java.util.Date

data class TakeOutHistory(
    val bankName: String? = null,
    val bankCard: String = "",
    val status: Int = 0,
    val statusDesc: String? = null,
    val rejectReason: String? = null,
    val applyTime: Date? = null,
    val verifyTime: Date? = null,
    val payTime: Date? = null,
    val money: BigDecimal = BigDecimal.ZERO,
    val actualMoney: BigDecimal = BigDecimal.ZERO
)
