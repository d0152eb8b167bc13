package com.calridex.weihelite.model

import java.util.Date

/** 系统公告 */
class SystemNoticeItem {
    var id: String = ""
    var title: String? = null
    var content: String? = null
    var bannerImgUrl: String? = null
    var linkUrl: String? = null
    var createTime: Date? = null
}
