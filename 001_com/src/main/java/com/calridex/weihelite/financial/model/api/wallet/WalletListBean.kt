/*
 * The wallet's coins as a list of Currency, empty by default.
 */
package com.calridex.weihelite.financial.model.api.wallet

data class WalletListBean(val currencys: List<Currency> = emptyList())
