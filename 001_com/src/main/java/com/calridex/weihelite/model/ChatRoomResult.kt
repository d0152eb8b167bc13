package com.calridex.weihelite.model

/** 发现页聊天室 */
class ChatRoomResult {
    var id: String = ""
    var name: String? = null
}
