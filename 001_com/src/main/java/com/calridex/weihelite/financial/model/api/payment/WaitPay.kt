package com.calridex.weihelite.financial.model.api.payment

/** The user's recharge order waiting to be paid, if any. */
data class WaitPay(val orderId: String? = null)
