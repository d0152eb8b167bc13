/*
 * A code with its title and description, all strings that default to empty.
 */
package com.calridex.weihelite.financial.model.api.wallet

data class CurrencyDesc(val code: String = "", val title: String = "", val desc: String = "")
