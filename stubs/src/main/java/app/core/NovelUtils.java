// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.core;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.core.model.BookInfo;

public class NovelUtils {
    // a query parameter of a url or of a bare "a=1&b=2" string; null when absent
    public static String getUrlParam(String url, String key) {
        if (url == null || key == null) return null;
        return Uri.parse(url.contains("?") ? url : "?" + url).getQueryParameter(key);
    }

    public static void markBookSource(BookInfo book, String source) {
        book.source = source;
    }

    public static void onBookPurchased(Context context, String bookId) {
        Log.d("NovelUtils", "book purchased: " + bookId);
    }
}
