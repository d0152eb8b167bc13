/*
 * Function forms of the BigDecimal price formatters that take the value as an argument.
 */
package com.calridex.weihelite.kt.ext

import java.math.BigDecimal

fun getPrice(price: BigDecimal): String = price.price

fun getPrice2DecimalPlaces(price: BigDecimal): String = price.getPrice2DecimalPlaces()
