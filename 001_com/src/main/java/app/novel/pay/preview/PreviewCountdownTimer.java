/*
 * CountDownTimer whose onTick and onFinish each post a runnable to the UI thread through
 * ReaderThreads, so the preview manager is updated there; the remaining time given to onTick is
 * not passed on.
 */
package app.novel.pay.preview;

import android.os.CountDownTimer;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import lib.common.ext.novel.platform.thread.ReaderThreads;

public class PreviewCountdownTimer extends CountDownTimer {
    public final PayPreviewManager manager;

    public PreviewCountdownTimer(PayPreviewManager pm, long v0, long v1) {
        // CountDownTimer takes the total duration and the tick interval, both in milliseconds.
        super(v0, v1);
        manager = pm;
    }

    @Override
    public void onFinish() {
        ReaderThreads.runOnUiThread(new CountdownFinishRunnable(this));
    }

    @Override
    public void onTick(long v0) {
        ReaderThreads.runOnUiThread(new CountdownTickRunnable(this));
    }
}
