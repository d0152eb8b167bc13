/*
 * Every line goes to Log under TAG with the caller's tag in front, so info("Cache", "hit") writes
 * "Cache: hit". verbose and debug read SdkContext's debug flag on each call and print nothing
 * before init has run. info, warn and error always print.
 */
package com.zj.zjsdkplug.internal.util;

import android.util.Log;

import com.zj.zjsdkplug.internal.core.SdkContext;

/**
 * The SDK's log. Debug and verbose lines are written only in debug mode.
 */
public class Logger {
    public static final String TAG = "ZjSdk";

    private static boolean debug() {
        return SdkContext.Holder.getInstance().isDebug();
    }

    public static void verbose(String tag, String msg) {
        if (debug()) Log.v(TAG, tag + ": " + msg);
    }

    public static void debug(String tag, String msg) {
        if (debug()) Log.d(TAG, tag + ": " + msg);
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void warn(String tag, String msg, Throwable e) {
        Log.w(TAG, tag + ": " + msg, e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(TAG, tag + ": " + msg, e);
    }

    public static void logThrowable(Throwable e) {
        // Logs a fixed message with no caller tag in front of it.
        Log.e(TAG, "uncaught", e);
    }
}
