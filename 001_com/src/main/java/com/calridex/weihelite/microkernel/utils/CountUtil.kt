/*
 * Formats counts; for example, 123456 gives 12.3w, while 9999 stays 9999.
 */
package com.calridex.weihelite.microkernel.utils

object CountUtil {
    /** 计数显示：万以下原样，否则如 1.2w */
    @JvmStatic
    fun getCountString(count: Int): String =
        if (count < 10000) count.toString() else String.format("%.1fw", count / 10000f)
}
