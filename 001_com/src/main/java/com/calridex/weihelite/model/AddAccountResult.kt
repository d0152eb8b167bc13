package com.calridex.weihelite.model

/** 添加账号的结果 */
class AddAccountResult {
    var userID: String = ""
    var nickName: String? = null
    var portraitUri: String? = null
    var switchKey: String? = null
}
