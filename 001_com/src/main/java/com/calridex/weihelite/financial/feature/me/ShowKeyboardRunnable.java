/*
 * Moves focus to ChangePhoneActivity's verification-code field and opens the soft keyboard for it;
 * it is posted after the graphic-code dialog is confirmed.
 */
package com.calridex.weihelite.financial.feature.me;

import com.calridex.weihelite.microkernel.utils.KeyboardUtils;

class ShowKeyboardRunnable implements Runnable {
    final ChangePhoneActivity activity;

    ShowKeyboardRunnable(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getBinding().etVerifyCode.requestFocus();
        KeyboardUtils.showSoftInput(activity.getBinding().etVerifyCode);
    }
}
