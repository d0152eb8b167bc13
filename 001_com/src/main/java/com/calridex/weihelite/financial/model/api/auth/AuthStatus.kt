package com.calridex.weihelite.financial.model.api.auth

/** authStatus: 0 not applied, 1 under review, 2 passed, -1 refused. */
data class AuthStatus(val authStatus: Int = 0, val realName: String? = null)
