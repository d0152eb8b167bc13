/*
 * Holds one day's rewards: a title, a total and the single entries, whose createTimeAt defaults to
 * construction time. totalMoney is carried as given and is not summed here from details.
 */
package com.calridex.weihelite.financial.model.api.reward

import java.math.BigDecimal
import java.util.Date

/** One day of rewards: its title, sum and the single rewards. */
data class MyRewardDayList(
    val showTitle: String? = null,
    val totalMoney: BigDecimal = BigDecimal.ZERO,
    val details: List<RewardDetail> = emptyList()
) {
    data class RewardDetail(
        val portraitUri: String? = null,
        val nickName: String? = null,
        val rewardSource: String? = null,
        val createTimeAt: Date = Date(),
        val money: BigDecimal = BigDecimal.ZERO
    )
}
