package com.calridex.weihelite.microkernel.model.api.live

import java.io.Serializable

/** A micro-coin (WHB) recharge option: whb coins for price. */
data class RechargeItem(
    var whb: String = "",
    var whbUnit: String = "",
    var price: String = "",
    var priceUnit: String = ""
) : Serializable
