/*
 * Runnable for each countdown tick: it refreshes the time-left text of the preview that
 * PayPreviewManager returns for the timer's manager, and does nothing when there is none.
 */
package app.novel.pay.preview;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

public class CountdownTickRunnable implements Runnable {
    public final PreviewCountdownTimer owner;

    public CountdownTickRunnable(PreviewCountdownTimer v) {
        owner = v;
    }

    @Override
    public void run() {
        PreviewHelper helper = PayPreviewManager.getPreviewHelper(owner.manager);
        if (helper != null) {
            helper.showTimeLeft();
        }
    }
}
