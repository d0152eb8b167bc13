/*
 * Click handler for the add-to-shelf toast: a tap is forwarded to the preview manager, reached
 * through the task and its BuySuccessRunnable.
 */
package app.novel.pay.preview;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import app.ui.toast.ToastClickListener;

public class AddToShelfAction implements ToastClickListener {
    public final AddToShelfTask owner;

    public AddToShelfAction(AddToShelfTask v) {
        owner = v;
    }

    @Override
    public void onToastClick() {
        PayPreviewManager.onAddShelfToastClick(owner.owner.previewManager);
    }
}
