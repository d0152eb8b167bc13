/*
 * Holds the order number returned when an order is created, empty by default.
 */
package com.calridex.weihelite.microkernel.model.api.activies

data class CreateOrderResult(var orderNo: String = "")
