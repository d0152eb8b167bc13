// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// A request to the host's server (NovelServer), answered on the main thread; a refusal or no network is onFailed.
package app.core.net.base;

import android.os.Handler;
import android.os.Looper;

import app.core.net.NovelServer;

public abstract class BaseRequest {
    public RequestCallback callback;

    protected abstract Object answer(NovelServer server);

    @SuppressWarnings("unchecked")
    public void execute() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object result = NovelServer.INSTANCE.online ? answer(NovelServer.INSTANCE) : null;
            if (callback == null) return;
            if (result != null) callback.onSuccess(result);
            else callback.onFailed();
        });
    }

    public void executeCached() {
        execute();
    }
}
