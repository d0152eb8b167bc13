/*
 * UI-thread continuation of PayInfoCallback.onSuccess: hides the loading view, then hands the
 * fetched PayOptionInfo to the preview helper and applies it at the callback's position.
 */
package app.novel.pay.preview;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import app.core.model.PayOptionInfo;

public class ApplyResultRunnable implements Runnable {
    public final PayInfoCallback owner;
    public final PayOptionInfo result;

    public ApplyResultRunnable(PayInfoCallback v, PayOptionInfo v1) {
        owner = v;
        result = v1;
    }

    @Override
    public void run() {
        PayPreviewManager.getLoadingView(owner.previewManager).setVisibility(8);
        // A null result or missing helper leaves the preview as it is, with only the loading view
        // hidden.
        if (null != result && null != PayPreviewManager.getPreviewHelper(owner.previewManager)) {
            PreviewHelper helper = PayPreviewManager.getPreviewHelper(owner.previewManager);
            PayOptionInfo params = result;
            int pos = owner.position;
            // pendingInfo is stored first so it is already in place when applyPosition runs.
            helper.pendingInfo = params;
            helper.applyPosition(pos);
        }
    }
}
