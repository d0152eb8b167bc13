package com.calridex.weihelite.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A short video saved as a draft on this device, not yet published. */
@Entity(tableName = "short_video_draft")
data class ShortVideoDraft(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var userId: String = "",
    var videoPath: String = "",
    var coverPath: String? = null,
    var title: String? = null,
    var createTime: Long = 0
)
