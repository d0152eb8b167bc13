/*
 * An invited user with public Java fields; joinTime stays 0 and joinTimeAt stays empty until they
 * are filled.
 */
package com.calridex.weihelite.microkernel.model.api.activies

/** A user I invited; joinTime is the join timestamp, joinTimeAt its display text. */
class InviteUserInfo {
    @JvmField var joinTime: Long = 0
    @JvmField var joinTimeAt: String = ""
    @JvmField var nickName: String = ""
    @JvmField var portraitUri: String = ""
}
