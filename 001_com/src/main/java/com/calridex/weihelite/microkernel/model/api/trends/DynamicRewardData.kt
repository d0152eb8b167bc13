package com.calridex.weihelite.microkernel.model.api.trends

import java.math.BigDecimal
import java.util.Date

/** One gift given to a post: its id, who gave it, when, and the gift's icon and price. */
data class DynamicRewardData(
    var id: String = "",
    var fromUser: DynamicUser = DynamicUser(),
    var rewardTime: Date = Date(),
    var miniIcon: String = "",
    var coinPrice: BigDecimal = BigDecimal.ZERO
)
