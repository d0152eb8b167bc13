/*
 * Passes clicks on the multi-chapter view to an external click listener held by the view; if none
 * is set, the click is ignored.
 */
package app.reader.pay.listener;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayMultiView;

/**
 * 点击
 */
public class PayMultiClickListener implements View.OnClickListener {
    public final PayMultiView view;

    @Override
    public void onClick(View v) {
        if (PayMultiView.getExternalClickListener(view) != null) {
            PayMultiView.getExternalClickListener(view).onClick(v);
        }
    }

    public PayMultiClickListener(PayMultiView view) {
        this.view = view;
    }
}
