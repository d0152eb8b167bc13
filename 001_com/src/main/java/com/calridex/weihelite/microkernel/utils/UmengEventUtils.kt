/*
 * Builds the extras map for event calls: the current IM user id and the present time to the
 * second.
 */
package com.calridex.weihelite.microkernel.utils

import com.calridex.weihelite.im.IMManager

object UmengEventUtils {
    /** 事件附带的用户 id 与时间 */
    @JvmStatic
    fun getUserIDTimeExtra(): Map<String, Any> = mapOf(
        "userId" to IMManager.getInstance().currentId,
        "time" to TimeUtil.dateToString(java.util.Date(), "yyyy-MM-dd HH:mm:ss")
    )
}
