package com.calridex.weihelite.shortvideo.model.api.reward

import java.math.BigDecimal

/** Reward bounds: a random amount between minMoney and maxMoney; a typed one up to upperMoney. */
data class RewardInfo(
    val randomMoney: BigDecimal = BigDecimal.ZERO,
    val minMoney: BigDecimal = BigDecimal.ZERO,
    val maxMoney: BigDecimal = BigDecimal.ZERO,
    val upperMoney: BigDecimal = BigDecimal.ZERO
)
