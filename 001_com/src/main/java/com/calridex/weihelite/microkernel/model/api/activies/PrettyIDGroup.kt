/*
 * Declares a class with no properties, so its instances carry no data.
 */
package com.calridex.weihelite.microkernel.model.api.activies

class PrettyIDGroup
