/*
 * Collapses the pay container on click: the multi-chapter view animates out between the
 * container's start and target heights, and then the container is told to collapse.
 */
package app.reader.pay.listener;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayContainerView;

/**
 * 容器收起
 */
public class PayContainerCollapseListener implements View.OnClickListener {
    public final PayContainerView view;

    @Override
    public void onClick(View v) {
        PayContainerView.getMultiView(view).animateOut(PayContainerView.getStartHeight(view), PayContainerView.getTargetHeight(view));
        PayContainerView.collapseContainer(view);
    }

    public PayContainerCollapseListener(PayContainerView view) {
        this.view = view;
    }
}
