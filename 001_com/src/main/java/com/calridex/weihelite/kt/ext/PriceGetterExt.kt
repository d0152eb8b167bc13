/*
 * Getter-style aliases of the BigDecimal price and two-decimal price formatters.
 */
package com.calridex.weihelite.kt.ext

import java.math.BigDecimal

fun BigDecimal.getPrice(): String = price

val BigDecimal.price2DecimalPlaces: String
    get() = getPrice2DecimalPlaces()
