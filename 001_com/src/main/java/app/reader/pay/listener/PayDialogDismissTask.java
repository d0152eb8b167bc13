/*
 * Runnable that closes the purchase dialog's view, doing nothing when that view is null.
 */
package app.reader.pay.listener;

import lib.novel.core.business.pay.request.PayRequestHelper;

/**
 * 关闭任务
 */
public class PayDialogDismissTask implements Runnable {
    public final PayBottomDialog dialog;

    @Override
    public void run() {
        if (dialog.dialogView != null) {
            // Pending pay requests under the dialog's request tag are cancelled before the view is
            // dismissed.
            PayRequestHelper.cancel(dialog.requestTag);
            dialog.dialogView.dismiss();
        }
    }

    public PayDialogDismissTask(PayBottomDialog dialog) {
        this.dialog = dialog;
    }
}
