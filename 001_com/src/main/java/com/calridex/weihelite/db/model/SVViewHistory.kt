package com.calridex.weihelite.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The last short video watched of each author, so their profile can jump back to it. */
@Entity(tableName = "sv_view_history")
class SVViewHistory(
    @PrimaryKey @JvmField var userId: String = "",
    @JvmField var lastViewVideoId: String? = null
)
