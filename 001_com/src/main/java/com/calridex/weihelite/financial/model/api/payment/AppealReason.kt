package com.calridex.weihelite.financial.model.api.payment

/** Reasons a recharge order can be appealed for. */
data class AppealReason(val reasons: List<String> = emptyList())
