package com.calridex.weihelite.model

/** 未处理的好友申请数 */
class FriendInviteCountResult {
    var count: Int = 0
}
