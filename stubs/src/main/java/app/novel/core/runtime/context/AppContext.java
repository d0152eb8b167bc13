// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.novel.core.runtime.context;

import android.app.ActivityThread;
import android.content.Context;

public class AppContext {
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
