package com.calridex.weihelite.financial.model.api.me

/** gender is "男", "女" or empty. */
data class MeUserInfo(
    val chatId: String? = null,
    val nickName: String? = null,
    val portraitUri: String? = null,
    val phone: String = "",
    val gender: String? = null,
    val signature: String? = null,
    val provinceCode: String? = null,
    val province: String? = null,
    val cityCode: String? = null,
    val city: String? = null,
    val districtCode: String? = null,
    val district: String? = null
)
