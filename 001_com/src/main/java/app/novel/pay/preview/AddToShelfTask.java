/*
 * Second step of the post-purchase chain: it shows a clickable toast with the bought-and-added
 * text for duration 3, routes taps to AddToShelfAction, then posts a ShelfUpdateEvent through
 * ReaderThreads and returns the context unchanged.
 */
package app.novel.pay.preview;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;
import com.example.novelaarmerge.R;

import app.ui.toast.UniversalToast;
import lib.common.ext.novel.event.ShelfUpdateEvent;
import lib.common.ext.novel.platform.thread.ReaderThreads;
import lib.common.ext.runtime.chain.ChainContext;
import lib.common.ext.runtime.chain.ChainTask;

public class AddToShelfTask extends ChainTask {
    public final BuySuccessRunnable owner;

    public AddToShelfTask(BuySuccessRunnable v) {
        owner = v;
    }

    @Override
    public ChainContext execute(ChainContext param) {
        UniversalToast toast = UniversalToast.makeText(PayPreviewManager.getContext(owner.previewManager), PayPreviewManager.getContext(owner.previewManager).getResources().getString(R.string.novel_buy_successed_add_to_shelf)).setDuration(3);
        // The listener is set before showClickable so the toast already carries it when it
        // appears.
        toast.clickListener = new AddToShelfAction(this);
        toast.showClickable();
        ReaderThreads.postEvent(new ShelfUpdateEvent());
        return param;
    }
}
