/*
 * Routes the book pay-info response of the multi-chapter sheet into PayMultiView, using the
 * owner's view.
 */
package app.reader.pay.listener;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayMultiView;

import app.core.model.MultiBuyInfo;
import app.core.net.base.RequestCallback;
import app.novel.core.reader.ui.toast.ToastUtils2;

/**
 * Book pay info for the sheet: shown on success, a network toast on failure.
 */
public class PayMultiBookInfoCallback implements RequestCallback<MultiBuyInfo> {
    public final PayMultiCallback owner;

    public PayMultiBookInfoCallback(PayMultiCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(MultiBuyInfo result) {
        // The result is passed in as delivered, without a null check here.
        PayMultiView.setBookInfo(owner.view, result);
    }

    @Override
    public void onFailed() {
        // Failure leaves the view as it was, and only a toast is shown.
        ToastUtils2.show("网络异常，请稍后再试");
    }
}
