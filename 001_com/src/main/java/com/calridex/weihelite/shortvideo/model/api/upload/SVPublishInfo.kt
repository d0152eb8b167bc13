package com.calridex.weihelite.shortvideo.model.api.upload

/** JSON body of a new short video. */
data class SVPublishInfo(
    val videoUrl: String = "",
    val coverUrl: String = "",
    val title: String = "",
    val isDraft: Boolean = false
)
