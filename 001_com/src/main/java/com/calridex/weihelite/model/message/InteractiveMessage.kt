/*
 * The parsed body of an interaction, filled in by AppMessage with Gson. Fields missing from the
 * JSON keep these defaults of 0, an empty string or null.
 */
package com.calridex.weihelite.model.message

/** 互动消息：点赞(1)、打赏(2)、评论(3)、回复(4)；dynamicType 1 朋友圈动态，2 短视频 */
class InteractiveMessage : BaseAppMessageContent() {
    var actionType: Int = 0
    var dynamicType: Int = 0
    var dataType: Int = 0
    var dataId: String = ""
    var fromUserId: String = ""
    var fromNickName: String? = null
    var fromPortraitUri: String? = null
    var toUserId: String = ""
    var actionTitle: String? = null
    var actionContent: String? = null
    var actionTime: Long = 0
    var iconUrl: String? = null
    var previewUrl: String? = null
}
