/*
 * Finishes the multi-chapter expand or collapse animation; only the end callback acts, and the
 * start and repeat callbacks are empty.
 */
package app.reader.pay.listener;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayContainerView;

/**
 * 多章 展开收起 动画
 */
public class PayContainerMultiAnimListener implements Animation.AnimationListener {
    public final PayContainerView view;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // When the animation ends, the multi-chapter view is hidden, the action label switches to
        // the multi-chapter purchase text, and the hint is shown again.
        PayContainerView.getMultiView(view).setVisibility(View.GONE);
        PayContainerView.getActionText(view).setText("多章购买");
        PayContainerView.getHintView(view).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public PayContainerMultiAnimListener(PayContainerView view) {
        this.view = view;
    }
}
