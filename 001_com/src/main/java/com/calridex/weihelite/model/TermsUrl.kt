package com.calridex.weihelite.model

/**
 * 协议地址。type：1 用户协议，2 隐私政策，3 隐私政策摘要（首次启动弹窗打开的页面），4 会员协议。
 */
class TermsUrl {
    @JvmField var name: String = ""
    @JvmField var url: String = ""
    @JvmField var type: Int = 0

    fun isUserAgreement(): Boolean = type == TYPE_USER_AGREEMENT

    fun isPrivacy(): Boolean = type == TYPE_PRIVACY

    fun isOpenUrl(): Boolean = type == TYPE_OPEN

    fun isVipAgreement(): Boolean = type == TYPE_VIP_AGREEMENT

    companion object {
        const val TYPE_USER_AGREEMENT = 1
        const val TYPE_PRIVACY = 2
        const val TYPE_OPEN = 3
        const val TYPE_VIP_AGREEMENT = 4
    }
}
