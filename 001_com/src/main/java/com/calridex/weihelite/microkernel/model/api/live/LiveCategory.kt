/*
 * A live category that has only a title, empty by default.
 */
package com.calridex.weihelite.microkernel.model.api.live

data class LiveCategory(var title: String = "")
