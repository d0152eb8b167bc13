/*
 * Declares a class with no properties, so instances hold no data.
 */
package com.calridex.weihelite.microkernel.model.api.customer

class CustomerData
