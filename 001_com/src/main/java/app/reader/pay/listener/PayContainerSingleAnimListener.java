/*
 * Finishes the single-chapter animation; start and repeat are ignored, and all the work happens
 * when the animation ends.
 */
package app.reader.pay.listener;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayContainerView;

/**
 * 单章 展开收起 动画
 */
public class PayContainerSingleAnimListener implements Animation.AnimationListener {
    public final PayContainerView view;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // At the end, the single-chapter view is hidden, the action label reads "buy this
        // chapter", and the hint is hidden, the opposite of the end state the multi-chapter
        // listener leaves.
        PayContainerView.getSingleView(view).setVisibility(View.GONE);
        PayContainerView.getActionText(view).setText("购买本章");
        PayContainerView.getHintView(view).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public PayContainerSingleAnimListener(PayContainerView view) {
        this.view = view;
    }
}
