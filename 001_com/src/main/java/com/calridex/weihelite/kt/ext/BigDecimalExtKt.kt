/*
 * Extension helpers that turn a BigDecimal into display strings. They either trim trailing
 * fraction zeros or format through DecimalFormat with a digit limit and a rounding mode.
 */
package com.calridex.weihelite.kt.ext

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.regex.Pattern

/**
 * Plain string of the amount with trailing zeros and a trailing dot removed.
 */
val BigDecimal.price: String
            get() = run {
                var price = toPlainString()
                // Only strings with a dot after the first character are trimmed, so "100" keeps
                // its zeros, "12.500" becomes "12.5" and "3.000" becomes "3".
                if (price.indexOf(".") > 0) {
                    price = Pattern.compile("0+?$").matcher(price).replaceAll("")
                    price = Pattern.compile("[.]$").matcher(price).replaceAll("")
                }
                price
            }

fun BigDecimal.getPrice2DecimalPlaces(): String {
    val f = DecimalFormat("0.00")
    f.maximumFractionDigits = 2
    f.groupingSize = 0
    // FLOOR rounds toward negative infinity, so 1.239 gives "1.23" and -1.231 gives "-1.24".
    f.roundingMode = RoundingMode.FLOOR
    return f.format(this)
}

fun BigDecimal.getPrice2DecimalPlacesNormal(): String {
    val f = DecimalFormat("0.00")
    f.maximumFractionDigits = 2
    f.groupingSize = 0
    f.roundingMode = RoundingMode.HALF_UP
    return f.format(this)
}

fun BigDecimal.getPrice5DecimalPlacesNormal(): String {
    val f = DecimalFormat()
    f.maximumFractionDigits = 5
    f.groupingSize = 0
    f.roundingMode = RoundingMode.HALF_UP
    return f.format(this)
}
