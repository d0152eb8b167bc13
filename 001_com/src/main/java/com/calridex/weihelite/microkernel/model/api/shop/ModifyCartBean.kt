/*
 * Pairs a cartId with a buyCount (default 1) in a data class, so two instances with equal fields
 * are equal.
 */
package com.calridex.weihelite.microkernel.model.api.shop

data class ModifyCartBean(
    var cartId: String = "",
    var buyCount: Int = 1
)
