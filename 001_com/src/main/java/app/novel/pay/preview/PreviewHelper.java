/*
 * Builds the pay preview in code as a vertical column of text views and keeps its state: six
 * option slots, a selected index, a mode and a countdown deadline. Slots are filled one position
 * at a time by copying pendingInfo into them. One PayButtonClickListener serves every option and
 * both buttons, and static accessors expose views and state to outside code. showMultiBuy resets
 * the slots before showing the balance line, and showTimeLeft turns countdownEnd into an mm:ss
 * label.
 */
package app.novel.pay.preview;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.model.MultiBuyInfo;
import app.core.model.PayOptionInfo;

/**
 * The views of a pay preview: the book's pay info (balance, chapter price, chapters left), six pay
 * options, a charge and a purchase button, a loading line and the time left. Pay info arrives per
 * option position; the selected position's info is bought.
 */
public class PreviewHelper {
    public interface CloseListener {
        void close();
    }

    public final Context context;
    public final LinearLayout root;
    /**
     * optionViews and options run in parallel: index i holds the label and the pay info of
     * position i.
     */
    public final TextView[] optionViews = new TextView[6];
    public final TextView infoView, chargeView, purchaseView, loadingView, timeLeftView;
    public final PayOptionInfo[] options = new PayOptionInfo[6];
    /**
     * Read by applyPosition and cleared only by resetState. Applying a position does not clear it,
     * so the same info can be applied to several positions.
     */
    public PayOptionInfo pendingInfo;
    public CloseListener closeListener;
    public PreviewMode mode;
    /**
     * -1 means nothing is selected, and getSelectedPayInfo then returns null.
     */
    public int selected = -1;
    // SystemClock.elapsedRealtime() at which the preview's offer ends
    public long countdownEnd;

    public PreviewHelper(Context context) {
        this.context = context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The order of the addText calls is the top-to-bottom order of the column: info, six
        // options, time left, charge, purchase, then loading.
        PayButtonClickListener listener = new PayButtonClickListener(this);
        infoView = addText("--", null);
        for (int i = 0; i < optionViews.length; i++) {
            optionViews[i] = addText("--", listener);
        }
        timeLeftView = addText("", null);
        chargeView = addText("充值", listener);
        purchaseView = addText("购买", listener);
        loadingView = addText("", null);
        loadingView.setVisibility(View.GONE);
    }

    private TextView addText(String text, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setOnClickListener(listener);
        root.addView(view);
        return view;
    }

    public static CloseListener getCloseListener(PreviewHelper h) { return h.closeListener; }
    public static View getOptionView0(PreviewHelper h) { return h.optionViews[0]; }
    public static View getOptionView1(PreviewHelper h) { return h.optionViews[1]; }
    public static View getOptionView2(PreviewHelper h) { return h.optionViews[2]; }
    public static View getOptionView3(PreviewHelper h) { return h.optionViews[3]; }
    public static View getOptionView4(PreviewHelper h) { return h.optionViews[4]; }
    public static View getOptionView5(PreviewHelper h) { return h.optionViews[5]; }
    public static View getChargeView(PreviewHelper h) { return h.chargeView; }
    public static View getPurchaseView(PreviewHelper h) { return h.purchaseView; }
    // The purchase button is at least as wide as the charge button.
    public static View getMinWidthSource(PreviewHelper h) { return h.chargeView; }
    public static View getMinWidthTarget(PreviewHelper h) { return h.purchaseView; }
    // The loading line spans the preview.
    public static View getPreviewSource(PreviewHelper h) { return h.root; }
    public static View getPreviewTarget(PreviewHelper h) { return h.loadingView; }

    public static String getStatisticsPage(PreviewHelper h) {
        // A null mode also yields pay_preview.
        return h.mode == PreviewMode.MUTIBUY ? "multibuy_preview" : "pay_preview";
    }

    public static PayOptionInfo getSelectedPayInfo(PreviewHelper h) {
        // A position that is selected but was never applied gives null.
        return h.selected >= 0 ? h.options[h.selected] : null;
    }

    /**
     * Accepts any int and unselects every view except the given position, so -1 clears all six.
     */
    public static void selectOption(PreviewHelper h, int position) {
        h.selected = position;
        for (int i = 0; i < h.optionViews.length; i++) {
            h.optionViews[i].setSelected(i == position);
        }
    }

    // After a charge the purchase info is asked for again (PayManager.retryLastPurchase).
    public static void recordChargeClick(PreviewHelper h) {
        // Only sets payMode on the PayManager singleton to 2; h itself is not touched.
        PayManager.getInstance().payMode = 2;
    }

    // Takes pendingInfo as the pay info of the position and selects it.
    public void applyPosition(int position) {
        // An out-of-range position changes nothing: no slot, label or selection.
        if (position < 0 || position >= options.length) {
            return;
        }
        options[position] = pendingInfo;
        // A null pendingInfo stores null and shows "--" but still selects the position. For
        // example, applyPosition(2) with nothing pending leaves slot 2 empty and selected.
        optionViews[position].setText(pendingInfo != null ? pendingInfo.price : "--");
        selectOption(this, position);
    }

    public void resetState() {
        pendingInfo = null;
        for (int i = 0; i < options.length; i++) {
            options[i] = null;
            optionViews[i].setText("--");
        }
        selectOption(this, -1);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void showMultiBuy(MultiBuyInfo info, PreviewMode mode) {
        this.mode = mode;
        // mode is set first because resetState leaves mode alone while it clears the slots,
        // pendingInfo and the selection.
        resetState();
        // %d requires integral balance, price and left values; with 120, 15 and 30 the line reads
        // 余额120豆  本章15豆  剩余30章. The option labels stay "--" until positions are applied.
        infoView.setText(String.format("余额%d豆  本章%d豆  剩余%d章", info.balance, info.price, info.left));
        root.setVisibility(View.VISIBLE);
        // Both width runnables are posted, so they run later on the view's thread, after this
        // method has returned.
        root.post(new PreviewMinWidthRunnable(this));
        root.post(new ButtonMinWidthRunnable(this));
    }

    public void showTimeLeft() {
        // Milliseconds to the deadline are clamped at zero and truncated to whole seconds. For
        // example, 125,400 ms gives 125 s, shown as 02:05. Minutes do not wrap, so 3,725 s shows
        // as 62:05, and a past or unset (0) countdownEnd shows 00:00.
        long left = Math.max(0, countdownEnd - SystemClock.elapsedRealtime()) / 1000;
        timeLeftView.setText(String.format("%02d:%02d", left / 60, left % 60));
    }
}
