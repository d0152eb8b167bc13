/*
 * Holds the user's live profit in cash as a Double that defaults to zero.
 */
package com.calridex.weihelite.microkernel.model.api.live

data class LiveProfitResult(val profitCash: Double = 0.0)
