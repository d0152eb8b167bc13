/*
 * Handles clicks on the multi-chapter view's five option views and its buy button. Each option
 * view selects its index, 0 to 4 in order. The buy button works out a chapter count and whether
 * the pay type is 1, then calls the view's pay callback either to buy (onPreviewSuccess) or to
 * recharge (onPreviewError).
 */
package app.reader.pay.listener;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayMultiView;
import com.example.novelaarmerge.R;

import app.novel.core.reader.tts.player.ChapterSettings;
import app.novel.core.reader.tts.player.TtsPlaybackManager;
import app.novel.core.reader.tts.player.stats.log.PayLogger;

/**
 * 多章选项
 */
public class PayMultiOptionListener implements View.OnClickListener {
    public final PayMultiView view;

    @Override
    public void onClick(View v) {
        if (v == PayMultiView.getFirstOptionView(view)) {
            PayMultiView.selectOption(view, 0, false);
        } else if (v == PayMultiView.getSecondOptionView(view)) {
            PayMultiView.selectOption(view, 1, false);
        } else if (v == PayMultiView.getThirdOptionView(view)) {
            PayMultiView.selectOption(view, 2, false);
        } else if (v == PayMultiView.getFourthOptionView(view)) {
            PayMultiView.selectOption(view, 3, false);
        } else if (v == PayMultiView.getFifthOptionView(view)) {
            PayMultiView.selectOption(view, 4, false);
        } else if (v == PayMultiView.getBuyButton(view)) {
            // Playback is prepared for buying on every buy click, even when buyFlag ends up 0 or
            // less and nothing happens.
            TtsPlaybackManager.getInstance().prepareBuy();
            int buyFlag = -1;
            boolean isPay = false;
            // A selected option supplies both the amount and the pay type; without one, the typed
            // count is used with the default option's pay type, and a count of 0 leaves buyFlag at
            // -1.
            if (PayMultiView.getSelectedOption(view) != null) {
                buyFlag = PayMultiView.getSelectedOption(view).amount;
                isPay = PayMultiView.getSelectedOption(view).payType == 1;
            } else if (PayMultiView.getSelectedCount(view) > 0) {
                buyFlag = PayMultiView.getSelectedCount(view);
                isPay = PayMultiView.getDefaultOption(view) != null &&
                        PayMultiView.getDefaultOption(view).payType == 1;
            }

            boolean promotionAvail = ChapterSettings.getInstance().isVip();

            // For example, a selected option of amount 10 with payType 1 shows loading and calls
            // onPreviewSuccess(10), while payType 0 calls onPreviewError(10); the logged action
            // gets a VIP suffix when the chapter settings report VIP.
            if (buyFlag > 0) {
                if (isPay) {
                    // 展示loading
                    PayMultiView.getLoadingView(view).setMsg(R.string.novel_pay_preview_loading_text);
                    PayMultiView.getLoadingView(view).setVisibility(View.VISIBLE);
                    PayMultiView.getPayCallback(view).onPreviewSuccess(buyFlag);
                    PayLogger.getInstance().logBuyAction(promotionAvail ? "buy_chapters_vip" : "buy_chapters");
                } else {
                    // 发起充值
                    PayMultiView.getPayCallback(view).onPreviewError(buyFlag);
                    PayLogger.getInstance().logBuyAction(promotionAvail ? "charge_buy_vip" : "charge_buy");
                }
            }
        }
    }

    public PayMultiOptionListener(PayMultiView view) {
        this.view = view;
    }
}
