/*
 * BigDecimal.valueOf starts from the double's shortest decimal string, so 2.675 rounds up to 2.68,
 * and toPlainString avoids exponent notation.
 */
package com.calridex.weihelite.netshop.utils

import java.math.BigDecimal
import java.math.RoundingMode

object BigDecimalUtil {
    /** A price with two decimals, rounded half up: 12.345 gives "12.35". */
    @JvmStatic
    fun bigDecimaformatDouble(value: Double): String =
        BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString()
}
