/*
 * Holds a user's id, nickname and portrait string, each empty by default; as a data class it
 * compares by value.
 */
package com.calridex.weihelite.microkernel.model.api.moments.privacy

data class PrivacyUser(
    var userId: String = "",
    var nickName: String = "",
    var portraitUri: String = ""
)
