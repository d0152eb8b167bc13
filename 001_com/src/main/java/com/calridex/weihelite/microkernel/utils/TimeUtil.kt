/*
 * Formats dates in the default locale and turns a timestamp into a relative label, checking
 * elapsed time first, then calendar day and year.
 */
package com.calridex.weihelite.microkernel.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtil {

    @JvmStatic
    fun dateToString(date: Date?, format: String): String =
        date?.let { SimpleDateFormat(format, Locale.getDefault()).format(it) } ?: ""

    /**
     * 相对时间：刚刚、x分钟前、x小时前、昨天 HH:mm、MM-dd HH:mm（今年）、yyyy-MM-dd。
     */
    @JvmStatic
    fun getTimeString(timeMillis: Long): String {
        val now = System.currentTimeMillis()
        val diff = now - timeMillis
        if (diff in 0 until 60_000L) return "刚刚"
        // Minutes are floored: 119 seconds ago gives 1分钟前.
        if (diff in 0 until 3_600_000L) return "${diff / 60_000L}分钟前"
        val then = Calendar.getInstance().apply { timeInMillis = timeMillis }
        val today = Calendar.getInstance()
        val sameYear = then.get(Calendar.YEAR) == today.get(Calendar.YEAR)
        // Compares days of year, so a time from late last year fails sameYear and shows the full
        // date.
        val dayDiff = today.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR)
        // Future times skip these checks and fall through to the date format.
        if (sameYear && dayDiff == 0 && diff >= 0) return "${diff / 3_600_000L}小时前"
        if (sameYear && dayDiff == 1) return "昨天 " + dateToString(Date(timeMillis), "HH:mm")
        return dateToString(Date(timeMillis), if (sameYear) "MM-dd HH:mm" else "yyyy-MM-dd")
    }
}
