/*
 * Holds a merchant's three collection methods, each with its own fields, plus the service
 * settings. MerchantCenterActivity shows the switch on only when serverStatus is 1. It treats the
 * hours as unset when either serveStartTime or serveEndTime is null or empty.
 */
package com.calridex.weihelite.financial.model.api.payment

data class MerchantInfo(
    val wechatName: String? = null,
    val wechatAccount: String = "",
    val wechatQRCode: String? = null,
    val wechatStatus: Int = 0,
    val isWechat: Boolean = false,
    val alipayName: String? = null,
    val alipayAccount: String = "",
    val alipayQRCode: String? = null,
    val alipayStatus: Int = 0,
    val isAlipay: Boolean = false,
    val bankCardholder: String? = null,
    val bankCardAccount: String = "",
    val bankCardOpenName: String? = null,
    val bankCardPhoto: String? = null,
    val bankCardStatus: Int = 0,
    val isBankCard: Boolean = false,
    val mertConfirmCount: Int = 0,
    val serverStatus: Int = 0,
    val serveStartTime: String? = null,
    val serveEndTime: String? = null
)
