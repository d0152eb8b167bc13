/*
 * The parsed body of a greeting message. Because friend is @Transient, Gson neither reads nor
 * writes it, and isFriend only exposes it.
 */
package com.calridex.weihelite.model.message

/** 打招呼消息 */
class GreetMessage : BaseAppMessageContent() {
    var userId: String = ""
    var nickName: String? = null
    var portraitUri: String? = null
    var gender: String? = null
    var msgContent: String = ""
    var sendTimeStamp: Long = 0

    /** 发送者是否已是好友（本地判断，不来自消息体） */
    @Transient
    var friend: Boolean = false

    val isFriend: Boolean get() = friend
}
