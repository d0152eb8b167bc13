/*
 * Routes the book pay-info response of the single-chapter sheet into PaySingleView, using the
 * owner's view.
 */
package app.reader.pay.listener;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PaySingleView;

import app.core.model.MultiBuyInfo;
import app.core.net.base.RequestCallback;
import app.novel.core.reader.ui.toast.ToastUtils2;

/**
 * Book pay info for the sheet: shown on success, a network toast on failure.
 */
public class PaySingleBookInfoCallback implements RequestCallback<MultiBuyInfo> {
    public final PaySingleCallback owner;

    public PaySingleBookInfoCallback(PaySingleCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(MultiBuyInfo result) {
        // The result is passed in as delivered, without a null check here.
        PaySingleView.setBookInfo(owner.view, result);
    }

    @Override
    public void onFailed() {
        // Failure leaves the view as it was, and only a toast is shown.
        ToastUtils2.show("网络异常，请稍后再试");
    }
}
