// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// There is no reader here: what is sent goes nowhere.
package lib.novel.core.reader;

import android.content.Context;

public class ReaderDispatcher {
    private static final ReaderDispatcher INSTANCE = new ReaderDispatcher();

    public static ReaderDispatcher getInstance(Context context) {
        return INSTANCE;
    }

    public void dispatch(int code, int sourceId) {
    }

    public void sendCommand(int command) {
    }

    public void sendEvent(String event, String data) {
    }
}
