/*
 * Holds a bank's id and name, both defaulting to empty, never null.
 */
package com.calridex.weihelite.financial.model.api.bank

data class Bank(val bankId: String = "", val bankName: String = "")
