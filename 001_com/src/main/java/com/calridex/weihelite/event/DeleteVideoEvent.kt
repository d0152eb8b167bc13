package com.calridex.weihelite.event

/** 视频已删除（EventBus 事件） */
class DeleteVideoEvent
