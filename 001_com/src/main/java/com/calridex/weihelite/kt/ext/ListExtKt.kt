/*
 * Element-wise equality check of two lists; a null argument matches only an empty receiver.
 */
package com.calridex.weihelite.kt.ext

fun <T> List<T>.isTheSame(list: List<T>?): Boolean {
    if (list != null) {
        if (this.size != list.size) {
            return false
        }
        forEachIndexed { index, _ ->
            if (this[index]!! != list[index]) {
                return false
            }
        }
        return true
    }
    return this.isEmpty()
}
