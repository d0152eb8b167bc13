package com.calridex.weihelite.microkernel.model.api.activies

/** Buying a pretty id with the (already encrypted) trade password. */
class PrettyIDPayParam(@JvmField val prettyId: String?, @JvmField val tradePwd: String)
