/*
 * Holds the order number only, an empty string by default.
 */
package com.calridex.weihelite.financial.model.api.pay

data class RechargeOrder(val orderNumber: String = "")
