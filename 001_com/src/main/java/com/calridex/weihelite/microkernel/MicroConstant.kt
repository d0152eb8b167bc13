/*
 * Maps wallet coin ids to display names.
 */
package com.calridex.weihelite.microkernel

import android.content.Context

object MicroConstant {
    /** 钱包币种 id */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    annotation class CoinId

    /**
     * A code and its numeric id map to the same name; for example "3008" gives 微核币. Unknown ids
     * are returned as they are, and null returns empty.
     */
    @JvmStatic
    fun getCoinName(context: Context, coinId: String?): String = when (coinId) {
        "whb", "3008" -> "微核币"
        "yue", "3001" -> "余额"
        "sy", "profit" -> "收益"
        else -> coinId ?: ""
    }
}
