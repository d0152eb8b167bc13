/*
 * Holds a post comment and the user it replies to, with mutable fields.
 */
package com.calridex.weihelite.microkernel.model.api.dynamic

/**
 * A comment of a post; replyUser.userId 0 means it replies to no one. Not a data class: the lists
 * change replyCount in place and rebuild their Epoxy models, whose debug check needs its hash to stay.
 */
class CommentData(
    var commentId: String = "",
    var userId: String = "",
    var nickName: String = "",
    var portraitUri: String = "",
    var comContent: String = "",
    var createTime: Long = 0,
    var replyCount: Int = 0,
    var replyUser: ReplyUser = ReplyUser()
)

/**
 * A data class, so two ReplyUser values with the same userId and nickName are equal.
 */
data class ReplyUser(
    var userId: Int = 0,
    var nickName: String = ""
)
