/*
 * Asks the helper's close listener to close the preview, and does nothing when no listener is set.
 */
package app.novel.pay.preview;

public class AutoCloseRunnable implements Runnable {
    public final PreviewHelper owner;

    public AutoCloseRunnable(PreviewHelper v) {
        owner = v;
    }

    @Override
    public void run() {
        if (null != PreviewHelper.getCloseListener(owner)) {
            PreviewHelper.getCloseListener(owner).close();
        }
    }
}
