package com.calridex.weihelite.microkernel.model.api.activies

import java.io.Serializable

/** A pretty (vanity) chat id on sale. */
data class PrettyID(
    var prettyId: String = "",
    var price: Double = 0.0
) : Serializable
