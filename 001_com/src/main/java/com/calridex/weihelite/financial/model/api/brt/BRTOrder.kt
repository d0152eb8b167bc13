/*
 * Holds only the order number, which is an empty string by default.
 */
package com.calridex.weihelite.financial.model.api.brt

data class BRTOrder(val orderNumber: String = "")
