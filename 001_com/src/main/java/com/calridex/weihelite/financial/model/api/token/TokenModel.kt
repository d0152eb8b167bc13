/*
 * Wraps a single token string that is empty by default.
 */
package com.calridex.weihelite.financial.model.api.token

data class TokenModel(val token: String = "")
