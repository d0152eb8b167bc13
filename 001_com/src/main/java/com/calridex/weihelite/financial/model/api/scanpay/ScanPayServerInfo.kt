package com.calridex.weihelite.financial.model.api.scanpay

/** Whether scan-to-pay is served now, and its hint. */
data class ScanPayServerInfo(val isOpen: Boolean = false, val desc: String? = null)
