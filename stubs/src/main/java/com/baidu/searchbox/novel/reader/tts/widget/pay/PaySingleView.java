// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// The single-chapter pay sheet of the listen-to-book player. There is no purchase service here: a buy fails.
package com.baidu.searchbox.novel.reader.tts.widget.pay;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import app.core.model.MultiBuyInfo;
import lib.novel.core.reader.ReaderChapter;

public class PaySingleView extends LinearLayout {
    public static class PriceInfo {
        public int price;
    }

    public static class VipInfo {
        public boolean isVip;
        public int vipPrice;

        public int getVipPrice() {
            return vipPrice;
        }
    }

    private final PayPreviewManager.LoadingView loadingView;
    private final View autoBuyView;
    private final PriceInfo priceInfo = new PriceInfo();
    private VipInfo vipInfo;
    private ReaderChapter chapter;
    private long chapterId;
    private boolean autoBuyChecked;

    public PaySingleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addView(loadingView = new PayPreviewManager.LoadingView(context));
        addView(autoBuyView = new View(context));
    }

    public static ReaderChapter getChapter(PaySingleView v) { return v.chapter; }
    public static long getChapterId(PaySingleView v) { return v.chapterId; }
    public static PayPreviewManager.LoadingView getLoadingView(PaySingleView v) { return v.loadingView; }
    public static PriceInfo getPriceInfo(PaySingleView v) { return v.priceInfo; }
    public static VipInfo getVipInfo(PaySingleView v) { return v.vipInfo; }
    public static boolean isAutoBuyChecked(PaySingleView v) { return v.autoBuyChecked; }
    public static void setAutoBuyChecked(PaySingleView v, boolean checked) { v.autoBuyChecked = checked; }
    public static void setBookInfo(PaySingleView v, MultiBuyInfo info) { refreshView(v); }

    public static void refreshView(PaySingleView v) {
        v.autoBuyView.setSelected(v.autoBuyChecked);
    }

    public static void startBuy(PaySingleView v) {
        v.loadingView.setVisibility(VISIBLE);
        handleError(v);
    }

    public static void handleCancel(PaySingleView v) {
        v.loadingView.setVisibility(GONE);
    }

    public static void handleError(PaySingleView v) {
        v.loadingView.setVisibility(GONE);
    }

    // The charge pages are the host's, which isn't here.
    public static void showPreview(PaySingleView v, boolean fullScreen, String page) {
    }

    public void animateIn(int fromHeight, int toHeight) {
        setPivotY(0);
        setScaleY(fromHeight > 0 ? (float) toHeight / fromHeight : 1f);
    }

    public void animateSize(int fromLeft, int fromTop, int toLeft, int toTop) {
        animate().translationX(toLeft - fromLeft).translationY(toTop - fromTop);
    }
}
