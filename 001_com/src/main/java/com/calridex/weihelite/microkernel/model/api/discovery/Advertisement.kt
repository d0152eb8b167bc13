package com.calridex.weihelite.microkernel.model.api.discovery

/** A banner / popup ad: the picture and where a tap leads (linkUrl, opened by AdvertisementUtil). */
data class Advertisement(
    var id: String = "",
    var title: String = "",
    var imgUrl: String = "",
    var linkUrl: String = "",
    var type: Int = 0
)
