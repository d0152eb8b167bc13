package com.calridex.weihelite.financial.model.api.wallet

/** The payee found by a transfer's chat id. */
data class TransferUserInfo(val userId: String = "", val nickName: String? = null, val portraitUri: String? = null)
