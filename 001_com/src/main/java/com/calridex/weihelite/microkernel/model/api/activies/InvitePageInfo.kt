/*
 * Invite page data. It is Serializable so it can go into an Intent or Bundle, and JvmField gives
 * Java code direct field access.
 */
package com.calridex.weihelite.microkernel.model.api.activies

import java.io.Serializable

/** The invite page: whether sharing is open and the link its QR code carries. */
class InvitePageInfo : Serializable {
    @JvmField var isShare: Boolean = false
    @JvmField var shareUrl: String = ""
}
