/*
 * Holds recharge options, a rate and hint lines; both lists default to empty.
 */
package com.calridex.weihelite.financial.model.api.brt

data class RechargePageInfo(
    val item: List<BalanceRechargeItem> = emptyList(),
    val rate: Double = 0.0,
    val hints: List<String> = emptyList()
)
