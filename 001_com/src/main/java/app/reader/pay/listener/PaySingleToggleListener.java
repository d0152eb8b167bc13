/*
 * Flips the view's auto-buy flag on click, stores the new value in the auto-buy settings, and
 * redraws the view.
 */
package app.reader.pay.listener;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PaySingleView;

import app.novel.core.reader.tts.player.stats.log.PayLogger;
import lib.novel.core.common.AutoBuySettings;

/**
 * 自动购买 toggle
 */
public class PaySingleToggleListener implements View.OnClickListener {
    public final PaySingleView view;

    @Override
    public void onClick(View v) {
        PaySingleView.setAutoBuyChecked(view, !PaySingleView.isAutoBuyChecked(view));
        // The flag is read back after the flip, so the settings store the new value.
        AutoBuySettings.setAutoBuy(PaySingleView.isAutoBuyChecked(view));
        PaySingleView.refreshView(view);
        // Only turning auto-buy on is logged; turning it off logs nothing.
        if (PaySingleView.isAutoBuyChecked(view)) {
            PayLogger.getInstance().logAutoBuyToggle();
        }
    }

    public PaySingleToggleListener(PaySingleView view) {
        this.view = view;
    }
}
