// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.novel;

import android.util.Log;

public class NovelLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
