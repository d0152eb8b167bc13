package com.calridex.weihelite.model

/** 福利签到提示 */
class SignTip {
    var title: String? = null
    @JvmField var imgUrl: String? = null
}
