// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// There is no reader here: commands go nowhere and every query answers null.
package app.reader;

import android.content.Context;

public class ReaderBridge {
    private static final ReaderBridge INSTANCE = new ReaderBridge();

    public static ReaderBridge getInstance(Context context) {
        return INSTANCE;
    }

    public Object invoke(String method, Object[] args) {
        return null;
    }

    public void reloadChapter(int chapterIndex) {
    }

    public void sendEvent(String event, String data) {
    }

    public void refresh() {
    }

    public void notifyPayPreview(int code, int chapterIndex) {
    }
}
