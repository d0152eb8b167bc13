package com.calridex.weihelite.financial.model.api.cashout

import java.math.BigDecimal

/** The fee of a cash-out and what arrives after it. */
data class TakePoundage(val poundage: BigDecimal = BigDecimal.ZERO, val actualMoney: BigDecimal = BigDecimal.ZERO)
