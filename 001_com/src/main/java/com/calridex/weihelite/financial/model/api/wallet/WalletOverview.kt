/*
 * Wallet summary: three balances kept as display strings, plus a bank card count.
 */
package com.calridex.weihelite.financial.model.api.wallet

data class WalletOverview(
    val cnyBalance: String? = null,
    val whbBalance: String? = null,
    val userEranBalance: String? = null,
    val bankCardCount: Int = 0
)
