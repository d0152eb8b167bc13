/*
 * Holds a single orderStr field, which is empty by default.
 */
package com.calridex.weihelite.financial.model.api.pay

data class AlipayProvider(val orderStr: String = "")
