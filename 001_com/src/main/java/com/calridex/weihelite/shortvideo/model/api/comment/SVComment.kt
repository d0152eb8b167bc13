/*
 * One comment on a short video with its author and counts; every field has a default, so
 * SVComment() needs no arguments.
 */
package com.calridex.weihelite.shortvideo.model.api.comment

data class SVComment(
    val commentId: String = "",
    val userId: String? = null,
    val nickName: String? = null,
    val portraitUri: String? = null,
    val content: String? = null,
    val createTime: String? = null,
    val likeNum: Long = 0,
    val isLike: Boolean = false,
    val replyNum: Long = 0
)
