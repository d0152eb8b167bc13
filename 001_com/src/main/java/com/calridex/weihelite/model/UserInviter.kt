/*
 * A plain mutable holder for the referrer's ids, nickname and portrait.
 */
package com.calridex.weihelite.model

/** 我的推荐人，未绑定时 chatId 为空 */
class UserInviter {
    var userId: String? = null
    var chatId: String? = null
    var nickname: String? = null
    var portraitUri: String? = null
}
