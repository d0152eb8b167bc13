/*
 * Holds the order number of a WHB order, empty by default.
 */
package com.calridex.weihelite.microkernel.model.api.live

data class WHBOrderResult(var orderNo: String = "")
