package app.reader.pay.listener;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/**
 * The pay sheet shown as a bottom dialog; its pay requests carry requestTag.
 */
public class PayBottomDialog {
    public final Dialog dialogView;
    public final String requestTag;

    public PayBottomDialog(Dialog dialogView, String requestTag) {
        this.dialogView = dialogView;
        this.requestTag = requestTag;
    }

    // Dismissed on the main thread, after its pending pay requests are cancelled.
    public void dismiss() {
        new Handler(Looper.getMainLooper()).post(new PayDialogDismissTask(this));
    }
}
