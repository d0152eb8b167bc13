package com.calridex.weihelite.microkernel.model.api.shop

/** One shop of the cart with its goods. The cart changes it in place, so it is compared by identity (no data class). */
class CardListOrderShopBean(
    var shopID: String = "",
    var shopName: String = "",
    var items: MutableList<CartListOrderBean> = mutableListOf()
)
