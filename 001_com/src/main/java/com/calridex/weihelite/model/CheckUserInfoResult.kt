package com.calridex.weihelite.model

/** 用户资料是否完整 */
class CheckUserInfoResult {
    @JvmField var isFull: Boolean = false
    @JvmField var userInfo: UserInfo = UserInfo()
}
