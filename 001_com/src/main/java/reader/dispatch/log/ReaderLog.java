/*
 * d and e forward to log with no Throwable, and log prints through Log.println at the level's
 * priority.
 */
package reader.dispatch.log;

import android.util.Log;

/**
 * The reader's log. Only errors are written unless isDebug is on.
 */
public final class ReaderLog {
    public static volatile boolean isDebug;

    public static void log(LogLevel level, String tag, String msg, Throwable e) {
        if (!isDebug && level != LogLevel.ERROR) {
            return;
        }
        // When a Throwable is given, its stack trace is appended to the message after a newline.
        Log.println(level.priority, tag, e == null ? msg : msg + "\n" + Log.getStackTraceString(e));
    }

    public static void d(String tag, String msg) {
        log(LogLevel.DEBUG, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        log(LogLevel.ERROR, tag, msg, null);
    }
}
