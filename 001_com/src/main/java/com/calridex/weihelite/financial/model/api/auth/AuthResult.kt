/*
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * for this class.
 */
package com.calridex.weihelite.financial.model.api.auth

/** Submitted real-name data; auditStatus: 0 none, 1 under review, 2 passed, -1 refused. */
data class AuthResult(
    var idType: Int = 1,
    val realName: String = "",
    val idCard: String = "",
    val auditStatus: Int = 0,
    val noPassReason: String? = null,
    val idCardPic1: String? = null,
    val idCardPic2: String? = null
) {
    /**
     * getCardTypeName returns 身份证 for idType 1 and 其他证件 for any other value, for example 2.
     */
    companion object {
        @JvmStatic
        fun getCardTypeName(idType: Int): String = if (idType == 1) "身份证" else "其他证件"
    }
}
