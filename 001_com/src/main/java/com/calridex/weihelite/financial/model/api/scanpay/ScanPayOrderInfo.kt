/*
 * Order of a scan-to-pay: its id, an exact BigDecimal amount, and a numeric status with its text.
 */
package com.calridex.weihelite.financial.model.api.scanpay

import java.math.BigDecimal

data class ScanPayOrderInfo(
    val orderId: String = "",
    val payMoney: BigDecimal = BigDecimal.ZERO,
    val status: Int = 0,
    val statusDesc: String? = null
)
