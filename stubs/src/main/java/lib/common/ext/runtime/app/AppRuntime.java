// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package lib.common.ext.runtime.app;

import android.app.ActivityThread;
import android.content.Context;

public class AppRuntime {
    public static Context getAppContext() {
        return ActivityThread.currentApplication();
    }
}
