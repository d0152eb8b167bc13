// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// There is no statistics server here: events go to the log.
package app.novel;

import android.util.Log;

public class NovelStat {
    public static void onEvent(String type, String page, String source, String value) {
        Log.d("NovelStat", type + " " + page + " " + source + " " + value);
    }
}
