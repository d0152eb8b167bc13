// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// The reader's plug-in API, whose public methods are called by name (MethodDispatcher): the chapter open in the
// reader and whether the pay preview covers it.
package com.baidu.searchbox.reader;

import app.reader.ReaderChapter;

public class ReaderPluginApi {
    private static final ReaderPluginApi INSTANCE = new ReaderPluginApi();
    public volatile ReaderChapter currentChapter;
    public volatile boolean payPreviewShowing;

    public static ReaderPluginApi getInstance() {
        return INSTANCE;
    }

    public ReaderChapter getCurrentChapter() {
        return currentChapter;
    }

    public boolean isPayPreviewShowing() {
        return payPreviewShowing;
    }
}
