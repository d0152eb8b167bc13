package com.calridex.weihelite.microkernel.model.api.activies

/** vipStatus: 0 not a member, 1 member, 2 expired. */
data class VipState(
    var chatID: String = "",
    var nickName: String = "",
    var portraitUri: String = "",
    var vipStatus: Int = 0,
    var vipExpireTime: String = ""
)
