/*
 * Closes the host's dialog when the Back or Menu key is released.
 */
package app.reader.pay.listener;

import android.view.KeyEvent;
import android.view.View;

/**
 * 监听按键
 *
 */
public class PayDialogKeyListener implements View.OnKeyListener {
    public final PayDialogHost dialog;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP is handled: the matching key-down returns false and passes on, while the
        // release dismisses the dialog and returns true so the key is consumed; any other key
        // returns false.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                dialog.dialog.dismiss();
                return true;
            }
        }
        return false;
    }

    public PayDialogKeyListener(PayDialogHost dialog,
                                PayBottomDialog dialogView) {
        this.dialog = dialog;
    }
}
