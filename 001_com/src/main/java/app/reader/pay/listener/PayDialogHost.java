/*
 * Holder for the PayBottomDialog on screen; it only stores the reference.
 */
package app.reader.pay.listener;

/**
 * Owner of the pay sheet on screen; its close button and back/menu keys dismiss it.
 */
public class PayDialogHost {
    public final PayBottomDialog dialog;

    public PayDialogHost(PayBottomDialog dialog) {
        this.dialog = dialog;
    }
}
