/*
 * Dismisses the host's dialog when a dialog button is clicked; only the host is kept, and the
 * dialog is reached through its dialog field.
 */
package app.reader.pay.listener;

import android.view.View;

/**
 * 关闭对话框
 *
 */
public class PayDialogButtonListener implements View.OnClickListener {
    public final PayDialogHost dialog;

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }

    public PayDialogButtonListener(PayDialogHost dialog,
                                   PayBottomDialog dialogView) {
        this.dialog = dialog;
    }
}
