// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package lib.common.ext.util;

import android.os.SystemClock;

public class ClickUtils {
    private static long lastClick;

    // true when the last click was less than intervalMs ago; each call counts as a click
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < intervalMs;
        lastClick = now;
        return fast;
    }
}
