// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// The statistics uploader (obfuscated in the host). There is no statistics server here: events go to the log.
package o.c.e.m.o;

import android.util.Log;

public class a {
    public static void a0(String id, String type, String page, String source, String bookId, String chapterId, Object ext) {
        Log.d("ReaderStat", id + " " + type + " " + page + " " + source + " " + bookId + " " + chapterId + " " + ext);
    }
}
