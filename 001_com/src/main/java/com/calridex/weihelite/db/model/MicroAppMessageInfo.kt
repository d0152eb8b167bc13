package com.calridex.weihelite.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** An app message (greeting, interaction, notice) as stored in the per-user message database. */
@Entity(tableName = "app_message")
data class MicroAppMessageInfo(
    @PrimaryKey var id: Long = 0,
    var classify: Int = 0,
    @ColumnInfo(name = "icon_url") var iconUrl: String? = null,
    var title: String? = null,
    var desc: String? = null,
    var body: String? = null,
    @ColumnInfo(name = "send_time") var sendTime: Long = 0,
    @ColumnInfo(name = "from_user_id") var fromUserId: String = "",
    @ColumnInfo(name = "is_read") var read: Int = 0
)
