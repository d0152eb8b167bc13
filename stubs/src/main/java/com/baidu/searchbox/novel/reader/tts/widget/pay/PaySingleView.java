// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// The single-chapter pay sheet of the listen-to-book player: buy this chapter, the auto-buy box, and a charge when
// the balance is short.
package com.baidu.searchbox.novel.reader.tts.widget.pay;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import app.core.model.MultiBuyInfo;
import app.novel.pay.preview.PayManager;
import app.novel.pay.preview.PreviewStateListener;
import app.reader.pay.listener.PaySingleBuyListener;
import app.reader.pay.listener.PaySingleCallback;
import app.reader.pay.listener.PaySingleToggleListener;
import lib.novel.core.common.AutoBuySettings;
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
    private final TextView autoBuyView, buyButton;
    private final PreviewStateListener payCallback = new PaySingleCallback(this);
    private final PriceInfo priceInfo = new PriceInfo();
    private VipInfo vipInfo;
    private ReaderChapter chapter;
    private long chapterId;
    private boolean autoBuyChecked;

    public PaySingleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addView(loadingView = new PayPreviewManager.LoadingView(context));
        addView(autoBuyView = new TextView(context));
        addView(buyButton = new TextView(context));
        autoBuyView.setText("自动购买下一章");
        buyButton.setText("购买本章");
        autoBuyView.setOnClickListener(new PaySingleToggleListener(this));
        buyButton.setOnClickListener(new PaySingleBuyListener(this));
    }

    // Shows the sheet for a chapter of the book and loads the book's pay info.
    public static void setChapter(PaySingleView v, ReaderChapter chapter, long bookId) {
        v.chapter = chapter;
        v.chapterId = bookId;
        v.autoBuyChecked = AutoBuySettings.isAutoBuy();
        v.payCallback.hideLoading();
    }

    public static View getAutoBuyView(PaySingleView v) { return v.autoBuyView; }
    public static View getBuyButton(PaySingleView v) { return v.buyButton; }

    public static ReaderChapter getChapter(PaySingleView v) { return v.chapter; }
    public static long getChapterId(PaySingleView v) { return v.chapterId; }
    public static PayPreviewManager.LoadingView getLoadingView(PaySingleView v) { return v.loadingView; }
    public static PriceInfo getPriceInfo(PaySingleView v) { return v.priceInfo; }
    public static VipInfo getVipInfo(PaySingleView v) { return v.vipInfo; }
    public static boolean isAutoBuyChecked(PaySingleView v) { return v.autoBuyChecked; }
    public static void setAutoBuyChecked(PaySingleView v, boolean checked) { v.autoBuyChecked = checked; }

    public static void setBookInfo(PaySingleView v, MultiBuyInfo info) {
        v.priceInfo.price = info.price;
        v.buyButton.setText("购买本章 " + info.price + "豆（余额" + info.balance + "豆）");
        refreshView(v);
    }

    // Redraws the box and keeps the reader's auto-buy setting in step with it.
    public static void refreshView(PaySingleView v) {
        v.autoBuyView.setSelected(v.autoBuyChecked);
        PayManager.getInstance().setAutoBuyEnabled(v.autoBuyChecked);
    }

    // Buys this chapter; the auto-buy setting goes with it.
    public static void startBuy(PaySingleView v) {
        v.loadingView.setVisibility(VISIBLE);
        PayManager.getInstance().buyChapter(v.getContext(), v.chapterId, null, v.chapter, 1, -1);
    }

    public static void handleCancel(PaySingleView v) {
        v.loadingView.setVisibility(GONE);
    }

    public static void handleError(PaySingleView v) {
        v.loadingView.setVisibility(GONE);
    }

    // The charge page: a bean recharge of the chapter's price.
    public static void showPreview(PaySingleView v, boolean fullScreen, String page) {
        v.payCallback.showLoading();
    }

    public void animateIn(int fromHeight, int toHeight) {
        setPivotY(0);
        setScaleY(fromHeight > 0 ? (float) toHeight / fromHeight : 1f);
    }

    public void animateSize(int fromLeft, int fromTop, int toLeft, int toTop) {
        animate().translationX(toLeft - fromLeft).translationY(toTop - fromTop);
    }
}
