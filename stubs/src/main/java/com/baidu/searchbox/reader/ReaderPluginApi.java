// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// The reader's plug-in API, whose public methods are called by name; there is no reader here, so it has none.
package com.baidu.searchbox.reader;

public class ReaderPluginApi {
    private static final ReaderPluginApi INSTANCE = new ReaderPluginApi();

    public static ReaderPluginApi getInstance() {
        return INSTANCE;
    }
}
