package com.calridex.weihelite.event

/** 关注状态变化，focusStatus 为新的关注状态 */
class SVUserFocusChangedEvent(val userId: String?, val focusStatus: Int)
