/*
 * The parsed body that AppMessage uses for every classify other than 1 or 2.
 */
package com.calridex.weihelite.model.message

/** 通知类消息 */
class SpecialMessage : BaseAppMessageContent() {
    var title: String? = null
    var content: String? = null
    var sendTimeStamp: Long = 0
}
