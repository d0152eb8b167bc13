package com.calridex.weihelite.microkernel.model.api.login

/** Answer of the login calls: the app access token and the signed-in user. */
data class MicroLoginUserData(
    var accessToken: String = "",
    var userInfo: MicroLoginUserInfo = MicroLoginUserInfo()
)
