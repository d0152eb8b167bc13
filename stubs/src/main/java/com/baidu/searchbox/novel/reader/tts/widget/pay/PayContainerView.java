// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// Holds the single- and multi-chapter pay sheets; expanding moves the single sheet to the multi sheet's place.
package com.baidu.searchbox.novel.reader.tts.widget.pay;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PayContainerView extends FrameLayout {
    private final PaySingleView singleView;
    private final PayMultiView multiView;
    private final TextView actionText;
    private final View hintView;
    private View.OnClickListener clickCallback;
    private int startHeight, targetHeight, startLeft, startTop, targetLeft, targetTop;

    public PayContainerView(Context context) {
        super(context);
        addView(singleView = new PaySingleView(context));
        addView(multiView = new PayMultiView(context));
        addView(actionText = new TextView(context));
        addView(hintView = new TextView(context));
    }

    public static PaySingleView getSingleView(PayContainerView v) { return v.singleView; }
    public static PayMultiView getMultiView(PayContainerView v) { return v.multiView; }
    public static TextView getActionText(PayContainerView v) { return v.actionText; }
    public static View getHintView(PayContainerView v) { return v.hintView; }
    public static View.OnClickListener getClickCallback(PayContainerView v) { return v.clickCallback; }
    public static int getStartHeight(PayContainerView v) { return v.startHeight; }
    public static int getTargetHeight(PayContainerView v) { return v.targetHeight; }
    public static int getStartLeft(PayContainerView v) { return v.startLeft; }
    public static int getStartTop(PayContainerView v) { return v.startTop; }
    public static int getTargetLeft(PayContainerView v) { return v.targetLeft; }
    public static int getTargetTop(PayContainerView v) { return v.targetTop; }

    public static void updateExpandedState(PayContainerView v) {
        v.startHeight = v.singleView.getHeight();
        v.targetHeight = v.multiView.getHeight();
        v.startLeft = v.singleView.getLeft();
        v.startTop = v.singleView.getTop();
        v.targetLeft = v.multiView.getLeft();
        v.targetTop = v.multiView.getTop();
    }

    public static void collapseContainer(PayContainerView v) {
        v.singleView.setVisibility(VISIBLE);
    }
}
