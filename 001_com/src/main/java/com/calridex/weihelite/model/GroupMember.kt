package com.calridex.weihelite.model

/** 群成员 */
class GroupMember {
    var userId: String = ""
    var name: String? = null
    var portraitUri: String? = null
    var memberRole: Role = Role.MEMBER
    /** 名字拼音首字母，用于分组排序 */
    var nameSpelling: String = ""

    enum class Role {
        GROUP_OWNER,
        MANAGEMENT,
        MEMBER
    }
}
