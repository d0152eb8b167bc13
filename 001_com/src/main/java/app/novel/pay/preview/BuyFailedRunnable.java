/*
 * Restores the preview after a failed purchase: re-enables the buy button, shows a centered
 * failure toast, hides the loading view, logs, and notifies the reader bridge with code 0 for the
 * current chapter index.
 */
package app.novel.pay.preview;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;
import com.example.novelaarmerge.R;

import app.novel.NovelLog;
import app.reader.ReaderBridge;
import app.ui.toast.UniversalToast;
import lib.common.ext.runtime.app.AppRuntime;

public class BuyFailedRunnable implements Runnable {
    public final PayPreviewManager previewManager;

    public BuyFailedRunnable(PayPreviewManager payPreviewManager) {
        previewManager = payPreviewManager;
    }

    @Override
    public void run() {
        String str;
        // Each UI step is null-guarded, so a missing button, context or loading view skips only
        // that step.
        if (PayPreviewManager.getBuyButton(previewManager) != null) {
            PayPreviewManager.getBuyButton(previewManager).setClickable(true);
        }
        if (PayPreviewManager.getContext(previewManager) != null) {
            str = PayPreviewManager.getContext(previewManager).getResources().getString(R.string.novel_pay_preview_buy_failed);
            // The text is read through the preview's context, but the toast itself is built on the
            // application context.
            UniversalToast.makeText(AppRuntime.getAppContext(), str).showCentered(false);
        }
        if (PayPreviewManager.getLoadingView(previewManager) != null) {
            PayPreviewManager.getLoadingView(previewManager).setVisibility(8);
        }
        NovelLog.d(
                "PayPreviewManager",
                "buySuccessed():notify payPreview failed!");
        // This step has no guard: the manager's chapter info must be present for the notify call.
        ReaderBridge.getInstance(PayPreviewManager.getContext(previewManager))
                .notifyPayPreview(0, PayPreviewManager.getChapterInfo(previewManager).chapterIndex);
    }
}
