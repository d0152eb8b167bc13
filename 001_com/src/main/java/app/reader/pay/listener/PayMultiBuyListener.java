/*
 * Starts a multi-chapter purchase on click, building a purchase request from the chosen option and
 * marking the view as buying before the purchase starts.
 */
package app.reader.pay.listener;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayMultiView;

import app.novel.core.reader.tts.player.stats.log.PayLogger;
import lib.novel.core.common.purchase.PayOption;
import lib.novel.core.common.purchase.PurchaseRequest;

/**
 * 确认购买
 *
 */
public class PayMultiBuyListener implements View.OnClickListener {
    public final PayMultiView view;

    @Override
    public void onClick(View v) {
        PayOption selected = null;

        // The user's selected option wins and the default option is the fallback; with neither,
        // selected stays null and the click does nothing, not even logging.
        if (PayMultiView.getSelectedOption(view) != null)
            selected = PayMultiView.getSelectedOption(view).option;
        else if (PayMultiView.getDefaultOption(view) != null)
            selected = PayMultiView.getDefaultOption(view).option;

        if (selected != null) {
            PurchaseRequest.Builder builder = new PurchaseRequest.Builder();
            builder.option = selected;
            PayMultiView.setBuying(view, true);
            PayMultiView.startPurchase(view, builder);
            PayLogger.getInstance().logPurchaseClick();
        }
    }

    public PayMultiBuyListener(PayMultiView view) {
        this.view = view;
    }
}
