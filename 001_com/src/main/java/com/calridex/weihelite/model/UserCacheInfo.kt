/*
 * Holds the signed-in user's cached account details as mutable fields: the four constructor fields
 * default to empty strings, and the profile fields below start as null, zero or false.
 */
package com.calridex.weihelite.model

/**
 * 本地缓存的登录用户信息。
 */
class UserCacheInfo(
    var id: String = "",
    var loginToken: String = "",
    var phoneNumber: String = "",
    var password: String = ""
) {
    var gender: String? = null
    var portraitUri: String? = null
    var stAccount: String? = null
    var name: String? = null
    var vipStatus: Int = 0
    var vipLevel: Int = 0
    private var isPrettyChatID: Boolean = false

    fun setIsPrettyChatID(prettyChatID: Boolean) {
        isPrettyChatID = prettyChatID
    }

    fun getIsPrettyChatID(): Boolean = isPrettyChatID
}
