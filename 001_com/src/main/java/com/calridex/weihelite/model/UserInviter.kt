package com.calridex.weihelite.model

/** 我的推荐人，未绑定时 chatId 为空 */
class UserInviter {
    var chatId: String? = null
    var nickName: String? = null
    var portraitUri: String? = null
}
