/*
 * Holds one process-wide, mutable privacy data value, which stays null until a caller assigns it.
 */
package com.calridex.weihelite.microkernel.model.api.moments.publish

object PrivacyHolder {
    var privacyData: PrivacyData? = null
}
