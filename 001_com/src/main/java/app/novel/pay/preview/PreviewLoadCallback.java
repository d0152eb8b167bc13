/*
 * Callback for the multi-buy info request: both outcomes move to the UI thread, success as
 * MultiBuyRunnable carrying the MultiBuyInfo and failure as NetworkErrorRunnable, each reaching
 * the manager through this object.
 */
package app.novel.pay.preview;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import app.core.model.MultiBuyInfo;
import app.core.net.base.RequestCallback;
import lib.common.ext.novel.platform.thread.ReaderThreads;

public class PreviewLoadCallback implements RequestCallback {
    public final PayPreviewManager manager;

    public PreviewLoadCallback(PayPreviewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailed() {
        ReaderThreads.runOnUiThread(new NetworkErrorRunnable(this));
    }

    @Override
    public void onSuccess(Object o) {
        MultiBuyInfo result = (MultiBuyInfo) o;
        ReaderThreads.runOnUiThread(new MultiBuyRunnable(this, result));
    }
}
