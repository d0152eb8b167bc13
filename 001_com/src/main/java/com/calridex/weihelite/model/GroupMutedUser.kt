package com.calridex.weihelite.model

/** 群内被禁言的成员 */
class GroupMutedUser {
    var userId: String = ""
    var groupNickname: String? = null
    var portraitUri: String? = null
}
