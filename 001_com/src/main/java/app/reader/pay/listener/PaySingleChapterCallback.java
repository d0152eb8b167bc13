/*
 * Receives the outcome of a single-chapter purchase. On success, it sets the pay manager to mode 3
 * with the view's chapter, an empty source and the chapter id, then shows the preview. Cancel and
 * error are handed back to the view's own handlers.
 */
package app.reader.pay.listener;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PaySingleView;

import app.novel.pay.preview.PayCallback;
import app.novel.pay.preview.PayManager;
import lib.novel.core.common.purchase.PurchaseResult;

/**
 * 阅读器内单章购买
 *
 */
public class PaySingleChapterCallback implements PayCallback {
    public final PaySingleView view;

    @Override
    public void onBuySuccess(PurchaseResult result) {
        PayManager.getInstance().payMode = 3;
        PayManager.getInstance().setCurrentChapter(
                PaySingleView.getChapter(view), "", PaySingleView.getChapterId(view));
        PaySingleView.showPreview(view, false, "chapter_purchase");
    }

    @Override
    public void onCancel() {
        PaySingleView.handleCancel(view);
    }

    @Override
    public void onError(int error) {
        PaySingleView.handleError(view);
    }

    public PaySingleChapterCallback(PaySingleView view) {
        this.view = view;
    }
}
