/*
 * Holds a single brtToCny value, which defaults to zero.
 */
package com.calridex.weihelite.financial.model.api.brt

import java.math.BigDecimal

data class BrtToCny(val brtToCny: BigDecimal = BigDecimal.ZERO)
