/*
 * Reacts to the end of a charge started from the preview's button. Every outcome first hides the
 * loading line of the preview that the listener belongs to.
 */
package app.novel.pay.preview;

import app.ui.toast.UniversalToast;
import lib.novel.core.common.purchase.PurchaseResult;

/**
 * Outcome of a charge started from the preview: a paid charge closes the preview; otherwise the
 * preview stays and says the payment did not finish.
 */
public class ChargePurchaseCallback implements PayCallback {
    public final PayButtonClickListener owner;

    public ChargePurchaseCallback(PayButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onBuySuccess(PurchaseResult result) {
        owner.owner.hideLoading();
        // run() is called directly rather than posted, so the closing happens at once on the
        // calling thread.
        new AutoCloseRunnable(owner.owner).run();
    }

    @Override
    public void onCancel() {
        owner.owner.hideLoading();
    }

    @Override
    public void onError(int error) {
        owner.owner.hideLoading();
        // Both an error and a cancel keep the preview open, but only an error shows the toast.
        UniversalToast.makeText(owner.owner.context, "支付未完成").show();
    }
}
