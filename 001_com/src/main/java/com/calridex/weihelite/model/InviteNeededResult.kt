package com.calridex.weihelite.model

/**
 * 哪些操作需要先绑定推荐人（如 "publishCMT" 发表评论），以及当前用户是否已绑定。
 */
class InviteNeededResult {
    var actions: List<String> = emptyList()
    var hasInviter: Boolean = false

    fun isNeeded(action: String): Boolean = !hasInviter && actions.contains(action)
}
