package com.calridex.weihelite.microkernel.model.api.discovery

/** An entry of the discovery grid: a local drawable (picResId, -1 for none) or a picture URL. */
data class DiscoveryAction(
    var title: String = "",
    var picurl: String = "",
    var picResId: Int = -1
)
