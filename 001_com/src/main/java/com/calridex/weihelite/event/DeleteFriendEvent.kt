package com.calridex.weihelite.event

/** 好友已删除（EventBus 事件） */
class DeleteFriendEvent
