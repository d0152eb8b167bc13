package com.calridex.weihelite.microkernel.model.api.shop

/** One shop of the cart with its goods. */
data class CardListOrderShopBean(
    var shopID: String = "",
    var shopName: String = "",
    var items: MutableList<CartListOrderBean> = mutableListOf()
)
