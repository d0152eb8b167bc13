/*
 * Expands the pay container on click by updating the container's expanded state, animating the
 * single-chapter view in, and logging the expand click.
 */
package app.reader.pay.listener;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayContainerView;

import app.novel.core.reader.tts.player.stats.log.PayLogger;

/**
 * 容器展开
 */
public class PayContainerExpandListener implements View.OnClickListener {
    public final PayContainerView view;

    @Override
    public void onClick(View v) {
        PayContainerView.updateExpandedState(view);
        // In the same click the single-chapter view grows from the start height to the target
        // height and also moves from the start left and top to the target left and top.
        PayContainerView.getSingleView(view).animateIn(PayContainerView.getStartHeight(view), PayContainerView.getTargetHeight(view));
        PayContainerView.getSingleView(view).animateSize(PayContainerView.getStartLeft(view), PayContainerView.getStartTop(view),
                PayContainerView.getTargetLeft(view), PayContainerView.getTargetTop(view));
        PayLogger.getInstance().logExpandClick();
    }

    public PayContainerExpandListener(PayContainerView view) {
        this.view = view;
    }
}
