package com.calridex.weihelite.microkernel.model.api.dynamic

/** Gift counters of a post or video after a gift was sent. */
data class GiftResult(
    var giftNum: String = "0",
    var gift3008Num: String = "0"
)
