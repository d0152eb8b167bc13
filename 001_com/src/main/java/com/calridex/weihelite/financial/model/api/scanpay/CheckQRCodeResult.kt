package com.calridex.weihelite.financial.model.api.scanpay

/** Payee of a scanned collection QR code. */
data class CheckQRCodeResult(val nickName: String? = null, val portraitUri: String? = null)
