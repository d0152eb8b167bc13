/*
 * UI-thread continuation of PreviewLoadCallback.onSuccess: hides the loading view and, when both
 * the MultiBuyInfo and the preview helper exist, shows the multi-buy content in
 * PreviewMode.MUTIBUY.
 */
package app.novel.pay.preview;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import app.core.model.MultiBuyInfo;

public class MultiBuyRunnable implements Runnable {
    public final PreviewLoadCallback owner;
    public final MultiBuyInfo result;

    public MultiBuyRunnable(PreviewLoadCallback v, MultiBuyInfo v1) {
        owner = v;
        result = v1;
    }

    @Override
    public void run() {
        PayPreviewManager.getLoadingView(owner.manager).setVisibility(8);
        if (null != result && null != PayPreviewManager.getPreviewHelper(owner.manager)) {
            PayPreviewManager.getPreviewHelper(owner.manager).showMultiBuy(result, PreviewMode.MUTIBUY);
        }
    }
}
