// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// The host's way into its reader (ReaderPluginApi): queries go by name through the reader's MethodDispatcher;
// the reader counts the chapter reloads and notes how the pay preview ended.
package app.reader;

import android.content.Context;

import com.baidu.searchbox.reader.ReaderPluginApi;

import reader.dispatch.MethodDispatcher;

public class ReaderBridge {
    private static final ReaderBridge INSTANCE = new ReaderBridge();
    public int reloads;
    // the last notifyPayPreview code: 0 failed, 1 bought with auto-buy on, 3 bought (the preview hides on 1 and 3)
    public int payPreviewCode = -1;

    public static ReaderBridge getInstance(Context context) {
        return INSTANCE;
    }

    public Object invoke(String method, Object[] args) {
        MethodDispatcher dispatcher = MethodDispatcher.instance != null ? MethodDispatcher.instance : new MethodDispatcher();
        return dispatcher.dispatchMethod(method, args);
    }

    public void reloadChapter(int chapterIndex) {
        reloads++;
    }

    public void sendEvent(String event, String data) {
    }

    public void refresh() {
    }

    public void notifyPayPreview(int code, int chapterIndex) {
        payPreviewCode = code;
        if (code == 1 || code == 3) ReaderPluginApi.getInstance().payPreviewShowing = false;
    }
}
