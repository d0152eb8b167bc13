/*
 * Event callback holding a BonusPreviewManager for login events; each call casts the event to
 * LoginEvent and writes a debug log line.
 */
package app.novel.pay.preview;

import com.baidu.searchbox.discovery.novel.view.pay.BonusPreviewManager;

import app.novel.NovelLog;
import app.novel.account.LoginEvent;
import lib.common.ext.runtime.event.EventCallback;

public class BonusLoginListener implements EventCallback {
    public final BonusPreviewManager bonusManager;

    public BonusLoginListener(BonusPreviewManager bonusPreviewManager) {
        bonusManager = bonusPreviewManager;
    }

    @Override
    public void onEvent(Object o) {
        // The cast throws ClassCastException if an event of another type reaches this callback.
        LoginEvent user = (LoginEvent) o;
        NovelLog.d("BonusPreviewManager", "onLoginEvent");
        if (user != null) {
            throw null;
        }
    }
}
