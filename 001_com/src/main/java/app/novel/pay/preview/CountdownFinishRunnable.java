/*
 * Runnable for the end of a preview countdown. It looks up the preview of the timer's manager and
 * runs AutoCloseRunnable on it directly.
 */
package app.novel.pay.preview;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

/**
 * The preview's time is up: it closes.
 */
public class CountdownFinishRunnable implements Runnable {
    public final PreviewCountdownTimer owner;

    public CountdownFinishRunnable(PreviewCountdownTimer v) {
        owner = v;
    }

    @Override
    public void run() {
        PreviewHelper helper = PayPreviewManager.getPreviewHelper(owner.manager);
        // If no preview is found, there is nothing to close.
        if (helper != null) {
            new AutoCloseRunnable(helper).run();
        }
    }
}
