/*
 * Describes one member. Only userId and joinTimeAt are non-null, and joinTimeAt defaults to the
 * moment the object is built.
 */
package com.calridex.weihelite.financial.model.api.me

import java.util.Date

data class MyFamilyUser(
    val userId: String = "",
    val chatId: String? = null,
    val nickName: String? = null,
    val portraitUri: String? = null,
    val phone: String? = null,
    val city: String? = null,
    val joinTimeAt: Date = Date()
)
