package com.calridex.weihelite.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A user known to this account (self, friends, people met); the friend state is kept locally. */
@Entity(tableName = "user")
data class UserInfo(
    @PrimaryKey var id: String = "",
    var name: String? = null,
    var portraitUri: String? = null,
    var stAccount: String? = null,
    var phoneNumber: String? = null,
    var gender: String? = null,
    var alias: String? = null,
    var friendStatus: Int = 0,
    var vipStatus: Int = 0,
    var authStatus: Int = 0,
    var isPrettyChatID: Boolean = false
)
