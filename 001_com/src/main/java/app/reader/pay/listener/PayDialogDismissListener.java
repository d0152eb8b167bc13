/*
 * Closes the purchase dialog on click by calling dismiss on the dialog passed to the constructor.
 */
package app.reader.pay.listener;

import android.view.View;

/**
 * 关闭购买
 *
 */
public class PayDialogDismissListener implements View.OnClickListener {
    public final PayBottomDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    public PayDialogDismissListener(PayBottomDialog dialog) {
        this.dialog = dialog;
    }
}
