/*
 * Failure hook for a charge. It logs the code and message under the PayManager tag, then passes
 * only the code to the caller's PayCallback.
 */
package app.novel.pay.preview;

import app.core.net.base.ChargeHelper;
import app.novel.NovelLog;

/**
 * A charge that did not go through reaches the caller's callback with its error code.
 */
public class ChargeFailCallback implements ChargeHelper.FailCallback {
    public final PayManager manager;
    public final PayCallback callback;

    public ChargeFailCallback(PayManager manager, PayCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFail(int code, String msg) {
        NovelLog.d("PayManager", "charge failed: " + code + " " + msg);
        // With a null callback the log line is the only trace, and msg never reaches the callback
        // in either case.
        if (callback != null) {
            callback.onError(code);
        }
    }
}
