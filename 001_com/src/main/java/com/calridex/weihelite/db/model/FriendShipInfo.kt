package com.calridex.weihelite.db.model

/** A friend as shown in lists: [displayName] is the alias when one is set, else the name, else the id. */
data class FriendShipInfo(
    var id: String = "",
    var name: String? = null,
    var displayName: String = "",
    var portraitUri: String? = null
)
