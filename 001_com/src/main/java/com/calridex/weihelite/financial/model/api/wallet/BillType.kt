package com.calridex.weihelite.financial.model.api.wallet

/** A deal type that filters the bill list. */
data class BillType(val dealType: Int = 0, val typeName: String = "")
