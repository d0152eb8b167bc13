// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package lib.novel.core.common;

import android.content.Context;
import android.net.Uri;

public class ReaderUtils {
    // a parameter of "a=1&b=2" style params; null when absent
    public static String getParam(String params, String key) {
        if (params == null || key == null) return null;
        return Uri.parse(params.contains("?") ? params : "?" + params).getQueryParameter(key);
    }

    // The reader keeps no chapter cache here, so there is nothing to mark as bought.
    public static void recordBoughtChapter(Context context, String chapterId) {
    }
}
