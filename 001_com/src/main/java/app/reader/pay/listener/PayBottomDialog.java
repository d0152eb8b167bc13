/*
 * Adapts a bottom pay Dialog to PayDialogStateChecker, alongside the tag that its pay requests
 * carry.
 */
package app.reader.pay.listener;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import app.novel.core.reader.tts.player.pay.PayDialogStateChecker;

/**
 * The pay sheet shown as a bottom dialog; its pay requests carry requestTag.
 */
public class PayBottomDialog implements PayDialogStateChecker {
    public final Dialog dialogView;
    public final String requestTag;

    public PayBottomDialog(Dialog dialogView, String requestTag) {
        this.dialogView = dialogView;
        this.requestTag = requestTag;
    }

    @Override
    public boolean isShowing() {
        // A null dialog counts as not showing.
        return dialogView != null && dialogView.isShowing();
    }

    // Dismissed on the main thread, after its pending pay requests are cancelled.
    @Override
    public void dismiss() {
        // Always posts to the main looper with a new Handler, so dismissal happens later even when
        // this is called on the main thread.
        new Handler(Looper.getMainLooper()).post(new PayDialogDismissTask(this));
    }
}
