/*
 * Holds the order number of a balance recharge, empty by default.
 */
package com.calridex.weihelite.financial.model.api.brt

data class BalanceRechargeOrderNumber(val orderNumber: String = "")
