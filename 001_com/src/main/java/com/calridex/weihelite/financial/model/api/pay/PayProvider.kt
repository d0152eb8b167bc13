/*
 * A plain mutable holder rather than a data class, so it has no generated equals.
 */
package com.calridex.weihelite.financial.model.api.pay

class PayProvider {
    var provider: String? = null
    var alipayUrl: String? = null
}
