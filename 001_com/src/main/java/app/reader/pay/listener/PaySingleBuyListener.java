/*
 * Starts buying the current chapter on click and logs the buy click once startBuy returns.
 */
package app.reader.pay.listener;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PaySingleView;

import app.novel.core.reader.tts.player.stats.log.PayLogger;

/**
 * 购买本章
 */
public class PaySingleBuyListener implements View.OnClickListener {
    public final PaySingleView view;

    @Override
    public void onClick(View v) {
        PaySingleView.startBuy(view);
        PayLogger.getInstance().logBuyClick();
    }

    public PaySingleBuyListener(PaySingleView view) {
        this.view = view;
    }
}
