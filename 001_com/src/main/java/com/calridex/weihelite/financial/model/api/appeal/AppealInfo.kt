/*
 * Holds a complaint's appeal details; the complaint screen shows reason and complainStatusDesc.
 */
package com.calridex.weihelite.financial.model.api.appeal

data class AppealInfo(
    val complainId: String = "",
    val orderId: String = "",
    val reason: String? = null,
    val complainStatusDesc: String? = null
)
