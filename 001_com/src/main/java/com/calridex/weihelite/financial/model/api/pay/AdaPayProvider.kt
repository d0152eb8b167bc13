/*
 * Both fields, pay_info and query_url, default to empty strings, never null.
 */
package com.calridex.weihelite.financial.model.api.pay

data class AdaPayProvider(val pay_info: String = "", val query_url: String = "")
