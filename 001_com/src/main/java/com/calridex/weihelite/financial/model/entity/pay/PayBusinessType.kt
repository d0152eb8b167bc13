/*
 * String codes for what an order pays for. Type lets lint flag a String argument that is not one
 * of these four codes.
 */
package com.calridex.weihelite.financial.model.entity.pay

import androidx.annotation.StringDef

object PayBusinessType {
    const val BALANCE = "100"
    const val WHB = "103"
    const val PRETTY_ID = "104"
    const val VIP = "105"

    /** What an order pays for: 100 balance, 103 coins, 104 pretty id, 105 VIP. */
    @StringDef(BALANCE, WHB, PRETTY_ID, VIP)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
