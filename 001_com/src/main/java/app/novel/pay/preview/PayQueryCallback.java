/*
 * Extends the purchase callback with the PayStatusInfo of the queried order, and inherits success
 * and failure handling from BuyChapterCallback unchanged.
 */
package app.novel.pay.preview;

import app.core.model.PayStatusInfo;

/**
 * The result of querying the order named by status; handled like a purchase result.
 */
public class PayQueryCallback extends BuyChapterCallback {
    public final PayStatusInfo status;

    public PayQueryCallback(PayManager manager, PayStatusInfo status) {
        super(manager);
        this.status = status;
    }
}
