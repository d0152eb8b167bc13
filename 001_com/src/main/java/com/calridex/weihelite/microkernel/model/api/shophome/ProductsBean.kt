package com.calridex.weihelite.microkernel.model.api.shophome

/** A product card of the shop lists (home push, cart recommendations). */
data class ProductsBean(
    var productId: String = "",
    var title: String = "",
    var imgUrl: String = "",
    var price: Double = 0.0,
    var sales: Int = 0,
    var spuTags: List<String> = emptyList()
)
