/*
 * Forwards a click on the pay container to the container's click callback, passing the clicked
 * view along; when no callback is set, the click is dropped.
 */
package app.reader.pay.listener;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayContainerView;

/**
 * 点击
 */
public class PayContainerClickListener implements View.OnClickListener {
    public final PayContainerView view;

    @Override
    public void onClick(View v) {
        if (PayContainerView.getClickCallback(view) != null)
            PayContainerView.getClickCallback(view).onClick(v);
    }

    public PayContainerClickListener(PayContainerView view) {
        this.view = view;
    }
}
