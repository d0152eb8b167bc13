/*
 * Describes a log entry. title, sketch and changeMoneyDesc are nullable, while createTime defaults
 * to the moment the object is built and changeMoney to zero.
 */
package com.calridex.weihelite.financial.model.api.payment

import java.math.BigDecimal
import java.util.Date

data class DepsitLogItem(
    val kind: Int = 0,
    val title: String? = null,
    val sketch: String? = null,
    val createTime: Date = Date(),
    val changeMoney: BigDecimal = BigDecimal.ZERO,
    val changeMoneyDesc: String? = null
)
