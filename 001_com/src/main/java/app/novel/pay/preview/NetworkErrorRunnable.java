/*
 * UI-thread continuation of PreviewLoadCallback.onFailed: calls stopLoading on the loading view
 * when it exists, then shows a fixed short toast; unlike the success path it does not set the view
 * to GONE.
 */
package app.novel.pay.preview;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import app.ui.toast.UniversalToast;

public class NetworkErrorRunnable implements Runnable {
    public final PreviewLoadCallback owner;

    public NetworkErrorRunnable(PreviewLoadCallback v) {
        owner = v;
    }

    @Override
    public void run() {
        if (PayPreviewManager.getLoadingView(owner.manager) != null) {
            PayPreviewManager.getLoadingView(owner.manager).stopLoading();
        }
        UniversalToast.makeText(PayPreviewManager.getContext(owner.manager), "网络异常，请稍后再试").show();
    }
}
