package com.calridex.weihelite.microkernel.model.api.activies

import java.io.Serializable

/** A VIP card on sale. */
data class VipCard(
    var vipCardID: Int = 0,
    var title: String = "",
    var subTitle: String = "",
    var sellingPrice: String = "",
    var activeTag: String = "",
    var explain: String = ""
) : Serializable
