// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// There is no statistics server here: clicks go to the log.
package app.novel.core.reader.tts.player.stats.log;

import android.util.Log;

public class PayLogger {
    private static final PayLogger INSTANCE = new PayLogger();

    public static PayLogger getInstance() {
        return INSTANCE;
    }

    public void logExpandClick() {
        Log.d("PayLogger", "expand");
    }

    public void logPurchaseClick() {
        Log.d("PayLogger", "purchase");
    }

    public void logBuyClick() {
        Log.d("PayLogger", "buy");
    }

    public void logAutoBuyToggle() {
        Log.d("PayLogger", "auto_buy_on");
    }

    public void logBuyAction(String action) {
        Log.d("PayLogger", action);
    }
}
