// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// Shared string and log helpers (obfuscated in the host).
package o.b.b.a;

import android.util.Log;

public class a {
    public static StringBuilder r(String start) {
        return new StringBuilder(start);
    }

    public static void C(String message, int value, String tag) {
        Log.d(tag, message + value);
    }
}
