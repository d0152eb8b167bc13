package com.calridex.weihelite.microkernel.model.api.moments.publish

import java.io.Serializable

/** The place a moment was published from. */
data class LocationData(
    var position: String = "",
    var landmark: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
) : Serializable
