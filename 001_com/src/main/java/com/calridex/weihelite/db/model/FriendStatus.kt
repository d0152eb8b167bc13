/*
 * Maps stored friendStatus integers to named states. getStatus scans all values and falls back to
 * NONE, so an unknown code such as 99 reads as NONE.
 */
package com.calridex.weihelite.db.model

/** Friend relation stored in [UserInfo.friendStatus]; the codes are the server's. */
enum class FriendStatus(val statusCode: Int) {
    NONE(0), SEND_REQUEST(10), RECEIVE_REQUEST(11), IS_FRIEND(20), DELETE_FRIEND(21), IGNORE_REQUEST(30);

    companion object {
        @JvmStatic
        fun getStatus(code: Int): FriendStatus = values().firstOrNull { it.statusCode == code } ?: NONE
    }
}
