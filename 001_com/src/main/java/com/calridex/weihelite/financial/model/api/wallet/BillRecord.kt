/*
 * One bill row: a kind code and its name, text, time, and a BigDecimal amount that defaults to
 * zero.
 */
package com.calridex.weihelite.financial.model.api.wallet

import java.math.BigDecimal

data class BillRecord(
    val kind: Int = 0,
    val kindName: String? = null,
    val desc: String? = null,
    val time: String? = null,
    val money: BigDecimal = BigDecimal.ZERO
)
