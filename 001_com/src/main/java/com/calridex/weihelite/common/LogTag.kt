/*
 * Shared string constants for use as log tags.
 */
package com.calridex.weihelite.common

object LogTag {
    const val DB = "DB"
}
