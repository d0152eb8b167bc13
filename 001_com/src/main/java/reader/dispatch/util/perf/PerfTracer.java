/*
 * begin stores uptimeMillis under a name, and end removes it and logs the difference through
 * ReaderLog.d, so nothing appears unless ReaderLog.isDebug is set. A repeated begin overwrites the
 * start time, and an end with no begin logs nothing.
 */
package reader.dispatch.util.perf;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

import reader.dispatch.log.ReaderLog;

/**
 * Times named sections: end logs the time since the matching begin.
 */
public final class PerfTracer {
    private static final ConcurrentHashMap<String, Long> starts = new ConcurrentHashMap<>();

    public static void begin(String name) {
        starts.put(name, SystemClock.uptimeMillis());
    }

    public static void end(String name) {
        Long start = starts.remove(name);
        if (start != null) {
            ReaderLog.d("PerfTracer", name + " took " + (SystemClock.uptimeMillis() - start) + "ms");
        }
    }
}
