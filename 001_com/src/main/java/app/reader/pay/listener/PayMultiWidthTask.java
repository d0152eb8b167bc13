/*
 * Gives one view of the multi-chapter layout a minimum width equal to another view's current
 * width, which is 0 until that view has been laid out.
 */
package app.reader.pay.listener;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayMultiView;

/**
 * 多章模式下宽度设置
 */
public class PayMultiWidthTask implements Runnable {
    public final PayMultiView view;

    @Override
    public void run() {
        PayMultiView.getMinWidthTarget(view).setMinimumWidth(PayMultiView.getMeasureTarget(view).getWidth());
    }

    public PayMultiWidthTask(PayMultiView view) {
        this.view = view;
    }
}
