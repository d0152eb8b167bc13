/*
 * Plain mutable class in which every field except payWay is nullable and starts as null.
 */
package com.calridex.weihelite.financial.model.api.payment

/** JSON body that sets a merchant's collection account. */
class PayWayRequest {
    var payWay: Int = 0
    var collectName: String? = null
    var collectAccount: String? = null
    var collectImg: String? = null
    var collectPlace: String? = null
}
