/*
 * Callback for the status request sent by PayManager.requestPurchaseInfo: a status of "1"
 * continues to queryAutoBuyStatus with the returned order, while a request failure, a null result
 * or any other status calls onFailed on the manager's current callback when one is set.
 */
package app.novel.pay.preview;

import android.text.TextUtils;

import app.core.model.PayStatusInfo;
import app.core.net.base.RequestCallback;

public class PayCallbackHandler implements RequestCallback {
    public final PayManager manager;

    @Override
    public void onFailed() {
        if (null != manager.callback) {
            manager.callback.onFailed();
        }
    }

    @Override
    public void onSuccess(Object o) {
        PayStatusInfo autoBuyBean = (PayStatusInfo) o;
        if (null == autoBuyBean) {
            if (null != manager.callback) {
                manager.callback.onFailed();
            }
        } else if (TextUtils.equals("1", autoBuyBean.status)) {
            manager.queryAutoBuyStatus(autoBuyBean);
        } else if (null != manager.callback) {
            manager.callback.onFailed();
        }
    }

    public PayCallbackHandler(PayManager owner) {
        manager = owner;
    }
}
