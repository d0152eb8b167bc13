package com.calridex.weihelite.db.model

/** A user on the blacklist. */
data class FriendBlackInfo(var id: String = "", var nickname: String? = null, var portraitUri: String? = null)
