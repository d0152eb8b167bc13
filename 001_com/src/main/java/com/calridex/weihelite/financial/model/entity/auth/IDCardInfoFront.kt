package com.calridex.weihelite.financial.model.entity.auth

/** Front side of an ID card as read by the card scanner. */
data class IDCardInfoFront(
    val name: String = "",
    val sex: String = "",
    val birthday: String = "",
    val cardNumber: String = "",
    val address: String = ""
)
