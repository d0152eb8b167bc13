/*
 * Holds an optional maximum and minimum amount as BigDecimal, both null by default, and compares
 * them by value.
 */
package com.calridex.weihelite.microkernel.model.api.transfer

import java.math.BigDecimal

data class TransferAmountLimit(val maxValue: BigDecimal? = null, val minValue: BigDecimal? = null)
