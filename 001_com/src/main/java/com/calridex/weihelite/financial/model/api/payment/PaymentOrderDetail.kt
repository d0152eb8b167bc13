/*
 * Holds an order's detail. createTime is a plain string shown as given, and status comes with its
 * statusdesc text.
 */
package com.calridex.weihelite.financial.model.api.payment

import java.math.BigDecimal

data class PaymentOrderDetail(
    val orderId: String = "",
    val orderNo: String? = null,
    val status: Int = 0,
    val statusdesc: String? = null,
    val depositsMoney: BigDecimal = BigDecimal.ZERO,
    val createTime: String? = null,
    val rechargeNickName: String? = null,
    val rechargeUserName: String? = null
)
