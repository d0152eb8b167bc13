// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package lib.common.ext.novel.platform.thread;

import android.os.Handler;
import android.os.Looper;

public class ReaderThreads {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else MAIN.post(task);
    }

    // No one in the host listens for events here, so they go nowhere.
    public static void postEvent(Object event) {
    }
}
