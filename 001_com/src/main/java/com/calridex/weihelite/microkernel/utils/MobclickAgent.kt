/*
 * Turns each event call into one debug log line holding the event id and its extras.
 */
package com.calridex.weihelite.microkernel.utils

import android.content.Context
import com.calridex.weihelite.utils.log.SLog

/**
 * 统计事件上报。本应用不接入统计服务，事件只写入日志。
 */
object MobclickAgent {
    @JvmStatic
    fun onEventObject(context: Context?, eventId: String, extra: Map<String, Any>?) {
        SLog.d("MobclickAgent", "$eventId $extra")
    }
}
