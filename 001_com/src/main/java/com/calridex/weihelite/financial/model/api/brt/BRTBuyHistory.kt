/*
 * All amounts default to BigDecimal.ZERO and createTime defaults to 0, so unset values read as
 * zero.
 */
package com.calridex.weihelite.financial.model.api.brt

import java.math.BigDecimal

data class BRTBuyHistory(
    val createTime: Long = 0,
    val rechargeAmount: BigDecimal = BigDecimal.ZERO,
    val actualAmount: BigDecimal = BigDecimal.ZERO,
    val newPrice: BigDecimal = BigDecimal.ZERO,
    val brtToCny: BigDecimal = BigDecimal.ZERO
)
