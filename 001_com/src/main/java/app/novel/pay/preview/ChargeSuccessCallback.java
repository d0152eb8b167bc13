/*
 * Success hook for a charge that routes the result through PayManager to the PayCallback that
 * started the charge.
 */
package app.novel.pay.preview;

import app.core.model.PayResult;
import app.core.net.base.ChargeHelper;

/**
 * A finished charge: the caller's callback becomes the manager's, which then takes the result.
 */
public class ChargeSuccessCallback implements ChargeHelper.SuccessCallback {
    public final PayManager manager;
    public final PayCallback callback;

    public ChargeSuccessCallback(PayManager manager, PayCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(PayResult result) {
        // This must come before onPayResult, so the manager's shared callback field names this
        // charge's caller. It overwrites whatever callback was there before.
        manager.callback = callback;
        manager.onPayResult(result);
    }
}
