package com.calridex.weihelite.microkernel.model.api.dynamic

import java.math.BigDecimal

/** A virtual gift: miniIcon is the list picture, maxIcon the SVGA animation URL. */
data class DynamicGiftItem(
    var giftId: String = "",
    var giftName: String = "",
    var miniIcon: String = "",
    var maxIcon: String = "",
    var coinName: String = "",
    var coinPrice: BigDecimal = BigDecimal.ZERO
)
