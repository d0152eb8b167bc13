/*
 * Maps each level to its android.util.Log priority, which Log.println uses.
 */
package reader.dispatch.log;

import android.util.Log;

public enum LogLevel {
    DEBUG(Log.DEBUG), WARN(Log.WARN), ERROR(Log.ERROR);

    public final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
