/*
 * Holds the created order's id, which is empty by default.
 */
package com.calridex.weihelite.financial.model.api.payment

data class CreateOrderInfo(val orderId: String = "")
