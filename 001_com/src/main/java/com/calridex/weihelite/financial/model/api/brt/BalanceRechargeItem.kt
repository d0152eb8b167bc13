/*
 * The fields are mutable, so isSelect can be flipped in place on an existing item.
 */
package com.calridex.weihelite.financial.model.api.brt

import java.math.BigDecimal

data class BalanceRechargeItem(
    var money: BigDecimal = BigDecimal.ZERO,
    var moneyDec: String? = null,
    var isSelect: Boolean = false
)
