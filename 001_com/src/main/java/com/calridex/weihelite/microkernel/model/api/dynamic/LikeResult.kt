/*
 * Holds the like count after a like, kept as a string that defaults to "0".
 */
package com.calridex.weihelite.microkernel.model.api.dynamic

data class LikeResult(var likesCount: String = "0")
