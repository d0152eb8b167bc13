/*
 * A ranking row with public Java fields; count defaults to zero invites.
 */
package com.calridex.weihelite.microkernel.model.api.activies

/** A row of the invite ranking: how many users this one invited. */
class InviteRankUserInfo {
    @JvmField var nickName: String = ""
    @JvmField var portraitUri: String = ""
    @JvmField var count: Int = 0
}
