package com.calridex.weihelite.financial.model.entity.auth

/** Back side of an ID card as read by the card scanner. */
data class IDCardInfoBack(
    val organization: String = "",
    val effectiveDate: String = "",
    val expiryDate: String = ""
)
