/*
 * Holds a single balance value, zero by default.
 */
package com.calridex.weihelite.financial.model.api.brt

import java.math.BigDecimal

data class UserEranResult(val balance: BigDecimal = BigDecimal.ZERO)
