/*
 * A friend request whose nested User holds the requester's id and portrait.
 */
package com.calridex.weihelite.model.newfriend

/** 好友申请 */
class NewFriendInfo {
    var user: User = User()
    var nickName: String? = null
    var msg: String? = null
    var status: Int = 0

    class User {
        var id: String = ""
        var portraitUri: String? = null
    }
}
