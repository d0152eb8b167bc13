/*
 * Request callback that remembers the position a pay-option request was made for. Success hands
 * the PayOptionInfo to the UI thread through ApplyResultRunnable; failure stops the loading view
 * and shows a fixed toast.
 */
package app.novel.pay.preview;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import app.core.model.PayOptionInfo;
import app.core.net.base.RequestCallback;
import app.ui.toast.UniversalToast;
import lib.common.ext.novel.platform.thread.ReaderThreads;

public class PayInfoCallback implements RequestCallback {
    public final int position;
    public final PayPreviewManager previewManager;

    public PayInfoCallback(PayPreviewManager previewManager, int position) {
        this.previewManager = previewManager;
        this.position = position;
    }

    @Override
    public void onFailed() {
        if (PayPreviewManager.getLoadingView(previewManager) != null) {
            PayPreviewManager.getLoadingView(previewManager).stopLoading();
        }
        UniversalToast.makeText(PayPreviewManager.getContext(previewManager), "网络异常，请稍后再试").show();
    }

    @Override
    public void onSuccess(Object o) {
        PayOptionInfo result = (PayOptionInfo) o;
        ReaderThreads.runOnUiThread(new ApplyResultRunnable(this, result));
    }
}
