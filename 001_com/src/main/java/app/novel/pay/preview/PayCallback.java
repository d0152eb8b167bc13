/*
 * Callback interface for the outcome of a purchase or a charge.
 */
package app.novel.pay.preview;

import app.core.model.PayResult;
import lib.novel.core.common.purchase.PurchaseResult;

/**
 * Outcome of a purchase or a charge. onSuccess and onFailed are the PayManager's names for the
 * same outcomes.
 */
public interface PayCallback {
    void onBuySuccess(PurchaseResult result);

    void onCancel();

    void onError(int error);

    /**
     * The PayResult is passed where a PurchaseResult is expected, so PayResult must be assignable
     * to PurchaseResult.
     */
    default void onSuccess(PayResult result) {
        onBuySuccess(result);
    }

    default void onFailed() {
        // -1 stands for a failure that carries no code of its own.
        onError(-1);
    }
}
