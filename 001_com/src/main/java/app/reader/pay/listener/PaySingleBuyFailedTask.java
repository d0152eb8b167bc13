/*
 * Reports a failed single-chapter purchase: it shows the failure toast, hides the loading view if
 * there is one, and dispatches code 0 with the chapter's source id to the reader.
 */
package app.reader.pay.listener;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PaySingleView;
import com.example.novelaarmerge.R;

import app.novel.core.reader.ui.toast.ToastUtils2;
import lib.novel.core.reader.ReaderDispatcher;

/**
 * 购买失败
 */
public class PaySingleBuyFailedTask implements Runnable {
    public final PaySingleView view;

    @Override
    public void run() {
        ToastUtils2.show(view.getContext().getResources().getString(R.string.novel_pay_preview_buy_failed));
        if (PaySingleView.getLoadingView(view) != null)
            PaySingleView.getLoadingView(view).setVisibility(View.GONE);
        // The chapter must be set, because its source id is read without a check.
        ReaderDispatcher.getInstance(view.getContext())
                .dispatch(0, PaySingleView.getChapter(view).sourceId);
    }

    public PaySingleBuyFailedTask(PaySingleView view) {
        this.view = view;
    }
}
