package com.calridex.weihelite.event

/** 用户资料已更新（EventBus 事件） */
class UserInfoUpdateEvent
