/*
 * Request callback for a purchase. A non-null result goes to PayManager.onPayResult, while a null
 * result and a failed request both end in the manager's current callback.
 */
package app.novel.pay.preview;

import app.core.model.PayResult;
import app.core.net.base.RequestCallback;

/**
 * Hands a purchase result to the PayManager; a null result or a failure reaches its callback as
 * onFailed.
 */
public class BuyChapterCallback implements RequestCallback<PayResult> {
    public final PayManager manager;

    public BuyChapterCallback(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(PayResult result) {
        if (result != null) {
            manager.onPayResult(result);
        } else {
            onFailed();
        }
    }

    @Override
    public void onFailed() {
        // Nothing happens when the manager has no callback set. When that callback is a
        // PayCallback, this becomes onError(-1).
        if (null != manager.callback) {
            manager.callback.onFailed();
        }
    }
}
