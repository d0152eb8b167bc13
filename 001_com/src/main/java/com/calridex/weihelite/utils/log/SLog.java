/*
 * Thin wrappers over android.util.Log; e always logs, whatever BuildConfig.MICROKERNEL_DEBUG_LOG
 * says.
 */
package com.calridex.weihelite.utils.log;

import android.util.Log;

import com.calridex.weihelite.BuildConfig;

/**
 * 日志输出，仅在调试日志开关打开时输出 d/i。
 */
public class SLog {
    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        if (BuildConfig.MICROKERNEL_DEBUG_LOG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.MICROKERNEL_DEBUG_LOG) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
