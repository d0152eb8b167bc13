/*
 * Holds a user's id and portrait string, both empty by default, compared by value.
 */
package com.calridex.weihelite.microkernel.model.api.trends

data class DynamicLikeUser(
    var userId: String = "",
    var portraitUri: String = ""
)
