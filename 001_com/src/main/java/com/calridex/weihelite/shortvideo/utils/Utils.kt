/*
 * Masks phone numbers. Null gives an empty string, and any number of 11 or more characters keeps
 * only its first three and last four.
 */
package com.calridex.weihelite.shortvideo.utils

object Utils {
    /** "13812345678" -> "138****5678"; shorter numbers are returned as they are. */
    @JvmStatic
    fun getDisplayPhoneNumber(phone: String?): String {
        if (phone == null || phone.length < 11) return phone.orEmpty()
        return phone.substring(0, 3) + "****" + phone.substring(phone.length - 4)
    }
}
