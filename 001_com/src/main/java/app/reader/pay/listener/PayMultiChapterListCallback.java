/*
 * Routes the chapter-list response for the multi-chapter sheet into PayMultiView, using the
 * owner's view.
 */
package app.reader.pay.listener;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayMultiView;

import app.core.model.ChapterListInfo;
import app.core.net.base.RequestCallback;
import app.novel.core.reader.ui.toast.ToastUtils2;

/**
 * The chapters a typed count would buy. Buy stays disabled until they arrive.
 */
public class PayMultiChapterListCallback implements RequestCallback<ChapterListInfo> {
    public final PayMultiCallback owner;

    public PayMultiChapterListCallback(PayMultiCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ChapterListInfo result) {
        // The list is passed on as delivered, and this class does no null check.
        PayMultiView.setChapterList(owner.view, result);
    }

    @Override
    public void onFailed() {
        // On failure the view keeps whatever list it had; only a toast is shown.
        ToastUtils2.show("网络异常，请稍后再试");
    }
}
