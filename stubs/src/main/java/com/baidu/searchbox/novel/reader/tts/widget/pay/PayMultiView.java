// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// The multi-chapter pay sheet of the listen-to-book player: counts to choose from or a typed count, paid from the
// balance (payType 1) or charged first.
package com.baidu.searchbox.novel.reader.tts.widget.pay;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import java.util.ArrayList;
import java.util.List;

import app.core.model.ChapterListInfo;
import app.core.model.MultiBuyInfo;
import app.novel.pay.preview.PreviewStateListener;
import app.reader.pay.listener.PayMultiCallback;
import app.reader.pay.listener.PayMultiOptionListener;
import app.reader.pay.listener.PayMultiTextWatcher;
import lib.novel.core.common.purchase.PayOption;
import lib.novel.core.common.purchase.PurchaseRequest;
import lib.novel.core.reader.ReaderChapter;

public class PayMultiView extends LinearLayout {
    /** One choice of the sheet: how many chapters, and whether the balance pays for them (payType 1). */
    public static class Option {
        public PayOption option;
        public int amount;
        public int payType;
    }

    public static class LimitInfo {
        public int maxCount;
    }

    private static final int[] COUNTS = {5, 10, 20, 50};
    private final TextView[] optionViews = new TextView[5];
    private final View buyButton, errorView, measureTarget, minWidthTarget;
    private final TextView tipText, countLabel;
    private final EditText input;
    private final PayPreviewManager.LoadingView loadingView;
    private final PaySingleView.PriceInfo priceInfo = new PaySingleView.PriceInfo();
    private final List<Option> options = new ArrayList<>();
    private final PreviewStateListener payCallback = new PayMultiCallback(this);
    private Option selectedOption, defaultOption;
    private LimitInfo limitInfo;
    private ReaderChapter chapter;
    private long chapterId;
    private int selectedCount, balance;
    private String selectedMode;
    private boolean buying;
    private View.OnClickListener externalClickListener;

    public PayMultiView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        for (int i = 0; i < optionViews.length; i++) addView(optionViews[i] = new TextView(context));
        addView(input = new EditText(context));
        addView(countLabel = new TextView(context));
        addView(tipText = new TextView(context));
        addView(errorView = new TextView(context));
        addView(buyButton = new TextView(context));
        addView(loadingView = new PayPreviewManager.LoadingView(context));
        measureTarget = buyButton;
        minWidthTarget = tipText;
        ((TextView) buyButton).setText("购买");
        PayMultiOptionListener listener = new PayMultiOptionListener(this);
        for (View option : optionViews) option.setOnClickListener(listener);
        buyButton.setOnClickListener(listener);
        input.addTextChangedListener(new PayMultiTextWatcher(this));
    }

    // Shows the sheet for a chapter of the book and loads the book's pay info.
    public static void setChapter(PayMultiView v, ReaderChapter chapter, long bookId) {
        v.chapter = chapter;
        v.chapterId = bookId;
        v.payCallback.hideLoading();
    }

    public static EditText getInput(PayMultiView v) { return v.input; }

    public static ReaderChapter getChapter(PayMultiView v) { return v.chapter; }
    public static long getChapterId(PayMultiView v) { return v.chapterId; }
    public static View getFirstOptionView(PayMultiView v) { return v.optionViews[0]; }
    public static View getSecondOptionView(PayMultiView v) { return v.optionViews[1]; }
    public static View getThirdOptionView(PayMultiView v) { return v.optionViews[2]; }
    public static View getFourthOptionView(PayMultiView v) { return v.optionViews[3]; }
    public static View getFifthOptionView(PayMultiView v) { return v.optionViews[4]; }
    public static View getBuyButton(PayMultiView v) { return v.buyButton; }
    public static View getErrorView(PayMultiView v) { return v.errorView; }
    public static View getMeasureTarget(PayMultiView v) { return v.measureTarget; }
    public static View getMinWidthTarget(PayMultiView v) { return v.minWidthTarget; }
    public static PayPreviewManager.LoadingView getLoadingView(PayMultiView v) { return v.loadingView; }
    public static PaySingleView.PriceInfo getPriceInfo(PayMultiView v) { return v.priceInfo; }
    public static Option getSelectedOption(PayMultiView v) { return v.selectedOption; }
    public static Option getDefaultOption(PayMultiView v) { return v.defaultOption; }
    public static LimitInfo getLimitInfo(PayMultiView v) { return v.limitInfo; }
    public static PreviewStateListener getPayCallback(PayMultiView v) { return v.payCallback; }
    public static View.OnClickListener getExternalClickListener(PayMultiView v) { return v.externalClickListener; }
    public static int getSelectedCount(PayMultiView v) { return v.selectedCount; }
    public static void setSelectedCount(PayMultiView v, int count) { v.selectedCount = count; }
    public static void setSelectedMode(PayMultiView v, String mode) { v.selectedMode = mode; }
    public static void setBuying(PayMultiView v, boolean buying) { v.buying = buying; }
    public static void setTipText(PayMultiView v, String text) { v.tipText.setText(text); }
    public static void setInputText(PayMultiView v, String text) {
        if (!text.contentEquals(v.input.getText())) v.input.setText(text);
    }
    public static void hideError(PayMultiView v) { v.errorView.setVisibility(GONE); }
    public static void updateCountLabel(PayMultiView v, int count) { v.countLabel.setText(count + "章"); }

    // A typed count replaces the chosen option.
    public static void updatePrice(PayMultiView v, int count) {
        v.tipText.setText(count * v.priceInfo.price + "豆");
        v.defaultOption = v.option(count);
        v.selectedOption = null;
        for (View option : v.optionViews) option.setSelected(false);
    }

    // Offers 5, 10, 20 and 50 chapters, as far as the book has them, and all chapters left.
    public static void setBookInfo(PayMultiView v, MultiBuyInfo info) {
        v.priceInfo.price = info.price;
        v.balance = info.balance;
        v.limitInfo = new LimitInfo();
        v.limitInfo.maxCount = info.left;
        v.options.clear();
        for (int count : COUNTS) if (count < info.left) v.options.add(v.option(count));
        if (info.left > 0) v.options.add(v.option(info.left));
        for (int i = 0; i < v.optionViews.length; i++) {
            Option o = i < v.options.size() ? v.options.get(i) : null;
            v.optionViews[i].setText(o == null ? "" : o.amount + "章 " + o.amount * info.price + "豆");
            v.optionViews[i].setVisibility(o == null ? GONE : VISIBLE);
        }
        refreshBuyState(v);
    }

    public static void setChapterList(PayMultiView v, ChapterListInfo info) {
        v.tipText.setText(info.cids.size() + "章 " + info.price + "豆");
        refreshBuyState(v);
    }

    // payType 1 when the balance pays for amount chapters
    private Option option(int amount) {
        Option o = new Option();
        o.amount = amount;
        o.payType = amount * priceInfo.price <= balance ? 1 : 0;
        return o;
    }

    public static void clampInput(PayMultiView v, int max) {
        v.input.setText(String.valueOf(max));
        v.input.setSelection(v.input.length());
    }

    public static void selectOption(PayMultiView v, int index, boolean byDefault) {
        v.selectedOption = index >= 0 && index < v.options.size() ? v.options.get(index) : null;
        for (int i = 0; i < v.optionViews.length; i++) v.optionViews[i].setSelected(i == index);
        refreshBuyState(v);
    }

    public static void refreshBuyState(PayMultiView v) {
        v.buyButton.setEnabled(!v.buying && (v.selectedOption != null || v.selectedCount > 0));
    }

    public static void startPurchase(PayMultiView v, PurchaseRequest.Builder builder) {
        v.buying = false;
        refreshBuyState(v);
    }

    // The charge page: a bean recharge of what the balance lacks.
    public static void showPreview(PayMultiView v, boolean fullScreen, String page) {
        v.payCallback.showLoading();
    }

    public int getNeedChargeBeans() {
        int count = selectedOption != null ? selectedOption.amount : selectedCount;
        return Math.max(0, count * priceInfo.price - balance);
    }

    public void animateOut(int fromHeight, int toHeight) {
        setPivotY(0);
        setScaleY(toHeight > 0 ? (float) fromHeight / toHeight : 1f);
    }
}
