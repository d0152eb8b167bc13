package com.calridex.weihelite.db.model

/** A member who left a group, and when and how. */
data class GroupExitedMemberInfo(
    var quitUserId: String = "",
    var quitNickname: String? = null,
    var quitPortraitUri: String? = null,
    var quitReason: Int = 0,
    var quitTime: Long = 0
)
