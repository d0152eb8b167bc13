/*
 * String constants for invest and loan; the Type annotation limits an annotated String parameter
 * to exactly these two values.
 */
package com.calridex.weihelite.financial.model.entity.manage

import androidx.annotation.StringDef

object CurrencyManage {
    const val TYPE_CURRENCY_INVEST = "TYPE_CURRENCY_INVEST"
    const val TYPE_CURRENCY_LOAN = "TYPE_CURRENCY_LOAN"

    @StringDef(TYPE_CURRENCY_INVEST, TYPE_CURRENCY_LOAN)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
