package com.calridex.weihelite.microkernel.model.api.shop

/**
 * One goods row of the cart; buyCount moves in steps of stepNumber up to stock. The cart changes
 * it in place, so it is compared by identity (no data class).
 */
class CartListOrderBean(
    var cartId: String = "",
    var productId: String = "",
    var title: String = "",
    var imgUrl: String = "",
    var skuIDesc: String = "",
    var price: Double = 0.0,
    var buyCount: Int = 1,
    var stepNumber: Int = 1,
    var stock: Int = 0,
    var isChecked: Boolean = false
)
