package com.calridex.weihelite.shortvideo.model.api.upload

/** Upload limits of a video: size in MB and length in seconds. */
data class VideoSizeLimit(val maxSize: Long = 0, val maxDuration: Int = 0)
