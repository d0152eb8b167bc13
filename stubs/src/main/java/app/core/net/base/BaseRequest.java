// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// There is no novel server here: every request fails, on the main thread.
package app.core.net.base;

import android.os.Handler;
import android.os.Looper;

public abstract class BaseRequest {
    public RequestCallback callback;

    public void execute() {
        if (callback != null) new Handler(Looper.getMainLooper()).post(callback::onFailed);
    }

    public void executeCached() {
        execute();
    }
}
