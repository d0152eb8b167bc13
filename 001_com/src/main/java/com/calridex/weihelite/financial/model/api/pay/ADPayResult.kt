package com.calridex.weihelite.financial.model.api.pay

/** Answer of the pay-result query URL; status "succeeded" means paid. */
data class ADPayResult(val status: String? = null)
