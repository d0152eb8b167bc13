/*
 * Only bankCardId is non-null; the name, number and icon may be null.
 */
package com.calridex.weihelite.financial.model.api.bank

data class BankCard(
    val bankCardId: String = "",
    val bankName: String? = null,
    val bankCardNo: String? = null,
    val icon: String? = null
)
