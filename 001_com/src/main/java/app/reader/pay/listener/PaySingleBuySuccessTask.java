/*
 * Finishes a successful single-chapter purchase. The loading view is hidden. If the current pay
 * dialog is showing, it is dismissed, playback is refreshed, the purchase is recorded, and speech
 * restarts a second later. The reader is always told to refresh, with an extra dispatch only when
 * the dialog was closed.
 */
package app.reader.pay.listener;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PaySingleView;

import app.novel.core.reader.dialog.pay.state.holder.PayDialogManager;
import app.novel.core.reader.tts.player.TtsPlaybackManager;
import app.novel.core.reader.tts.player.pay.PayDialogStateChecker;
import app.novel.core.reader.tts.task.TaskScheduler;
import app.novel.core.runtime.context.AppContext;
import lib.novel.core.business.pay.record.ChapterRecordStore;
import lib.novel.core.common.AutoBuySettings;
import lib.novel.core.common.ReaderUtils;
import lib.novel.core.reader.ReaderDispatcher;
import lib.novel.core.ui.widget.toast.ToastBuilder;

/**
 * 购买成功
 */
public class PaySingleBuySuccessTask implements Runnable {
    public final PaySingleView view;

    @Override
    public void run() {
        if (PaySingleView.getLoadingView(view) != null)
            PaySingleView.getLoadingView(view).setVisibility(View.GONE);
        long chapterId = PaySingleView.getChapterId(view);
        PayDialogStateChecker dialog = PayDialogManager.currentDialog;
        boolean ok = false;
        // If the dialog is null or not showing, ok stays false, which skips the toast, the
        // records, the restart and the code-3 dispatch.
        if (dialog != null && dialog.isShowing()) {
            PayDialogManager.currentDialog.dismiss();
            ok = true;
            ToastBuilder.makeToast(AppContext.getContext(), "购买完成，继续听书").show();

            TtsPlaybackManager.getInstance().refresh();
            // A buy record is saved only for a positive id, tagged "1" when auto-buy is on and "0"
            // when it is off; the bought-chapter record below is written for any id, so id 0 is
            // recorded as "0".
            if (chapterId > 0) {
                String status = AutoBuySettings.isAutoBuy() ? "1" : "0";
                ChapterRecordStore.getInstance().saveBuyRecord(chapterId, status);
            }

            ReaderUtils.recordBoughtChapter(AppContext.getContext(), String.valueOf(chapterId));
            TaskScheduler.postDelayed(new SpeechStartTask(), 1000);
        }

        if (ok)
            ReaderDispatcher.getInstance(view.getContext())
                    .dispatch(3, PaySingleView.getChapter(view).sourceId);
        ReaderDispatcher.getInstance(view.getContext()).sendCommand(-1);
        ReaderDispatcher.getInstance(view.getContext()).sendEvent("buy_success_to_refresh_reader", "");
    }

    public PaySingleBuySuccessTask(PaySingleView view) {
        this.view = view;
    }
}
