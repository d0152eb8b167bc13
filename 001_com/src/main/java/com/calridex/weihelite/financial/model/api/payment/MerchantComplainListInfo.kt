/*
 * Holds a complaint row; complainId serves as the list model id and as the key for fetching appeal
 * info.
 */
package com.calridex.weihelite.financial.model.api.payment

import java.math.BigDecimal
import java.util.Date

data class MerchantComplainListInfo(
    val complainId: String = "",
    val complainNo: String? = null,
    val payableMoney: BigDecimal = BigDecimal.ZERO,
    val createTime: Date = Date(),
    val complainStatusDesc: String? = null
)
