package com.calridex.weihelite.db.model

/** A friend as shown in lists: [displayName] is the alias when one is set, else the name. */
data class FriendShipInfo(
    var id: String = "",
    var name: String? = null,
    var displayName: String? = null,
    var portraitUri: String? = null
)
