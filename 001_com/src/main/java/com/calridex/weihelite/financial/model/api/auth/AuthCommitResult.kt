package com.calridex.weihelite.financial.model.api.auth

/** res: 1 passed at once, 0 under review, 2 refused (re-enter); resMsg says why. */
data class AuthCommitResult(val res: Int = 0, val resMsg: String? = null)
