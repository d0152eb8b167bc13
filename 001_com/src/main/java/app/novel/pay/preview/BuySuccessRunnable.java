/*
 * Runs the UI and data work after a chapter purchase succeeds. It resets the preview helper,
 * reloads the reader chapter for preview types 0 and 1, looks up whether the book is already on
 * the shelf, and either shows a plain success toast or starts the add_book_to_shelf chain of
 * AddChapterToShelfTask and AddToShelfTask. It then hides loading, clears pay state, notifies the
 * reader according to the stored auto-buy status, refreshes the reader and reports the purchase.
 */
package app.novel.pay.preview;

import android.text.TextUtils;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;
import com.example.novelaarmerge.R;

import app.core.NovelUtils;
import app.core.model.BookInfo;
import app.novel.NovelLog;
import app.novel.db.BookDao;
import app.reader.ReaderBridge;
import app.ui.toast.UniversalToast;
import lib.common.ext.runtime.chain.TaskChain;

public class BuySuccessRunnable implements Runnable {
    public final PayPreviewManager previewManager;

    public BuySuccessRunnable(PayPreviewManager payPreviewManager) {
        previewManager = payPreviewManager;
    }

    @Override
    public void run() {
        String message;
        boolean isAddedOnShelf = false;
        NovelLog.d("PayPreviewManager", "buySuccessed()");
        if (PayPreviewManager.getPreviewHelper(previewManager) != null) {
            PayPreviewManager.getPreviewHelper(previewManager).resetState();
            PayPreviewManager.getPreviewHelper(previewManager).hideLoading();
        }
        int type = PayPreviewManager.getPreviewType(previewManager);
        // Types 0 and 1 reload with -1 and send a refresh event to the reader; any other preview
        // type skips both.
        if (type == 1 || PayPreviewManager.getPreviewType(previewManager) == 0) {
            ReaderBridge.getInstance(PayPreviewManager.getContext(previewManager)).reloadChapter(-1);
            ReaderBridge.getInstance(PayPreviewManager.getContext(previewManager)).sendEvent("buy_success_to_refresh_reader", "");
        }
        // Unlike BuyFailedRunnable, the buy button and loading view are used here without null
        // checks, so both must exist.
        PayPreviewManager.getBuyButton(previewManager).setClickable(true);

        // A fresh BookInfo holding only the id is what the shelf chain gets when the id is 0 or
        // negative; for a positive id the DAO result replaces it and may be null.
        BookInfo chapterInfo = new BookInfo();
        chapterInfo.bookId = PayPreviewManager.getBookId(previewManager);
        if (PayPreviewManager.getBookId(previewManager) > 0) {
            chapterInfo = BookDao.getInstance()
                    .getBookInfo(PayPreviewManager.getBookId(previewManager));
            if (chapterInfo != null && chapterInfo.shelfState == 1) {
                isAddedOnShelf = true;
            }
        }
        // isAddedOnShelf is true only when a positive id finds a stored book with shelfState 1;
        // e.g. id 0 leaves it false and so starts the chain.
        if (isAddedOnShelf) {
            message = PayPreviewManager.getContext(previewManager).getResources().getString(R.string.novel_pay_preview_buy_successed);
            UniversalToast.makeText(PayPreviewManager.getContext(previewManager), message).show();
        } else {
            // Both tasks get this runnable, which is how they reach the same preview manager.
            new TaskChain("add_book_to_shelf").add(true, new AddChapterToShelfTask(this, chapterInfo)).add(true, new AddToShelfTask(this)).start();
        }
        PayPreviewManager.getLoadingView(previewManager).setVisibility(8);
        PayPreviewManager.clearPayState(previewManager);
        PayPreviewManager.updateShelfState(previewManager);
        // message is reused for the auto-buy status string: only a case-insensitive "1" sends
        // notify code 1, while null, empty or any other value sends 3.
        message = BookDao.getInstance().getAutoBuyStatus(PayPreviewManager.getBookId(previewManager));
        if (!TextUtils.isEmpty(message) && message.equalsIgnoreCase("1")) {
            NovelLog.d("PayPreviewManager", "buySuccessed():AUTOBUY_STATUS_ON: notify payPreview success!");
            ReaderBridge.getInstance(PayPreviewManager.getContext(previewManager))
                    .notifyPayPreview(1, PayPreviewManager.getChapterInfo(previewManager).chapterIndex);
        } else {
            NovelLog.d("PayPreviewManager", "buySuccessed():AUTOBUY_STATUS_OFF: notify payPreview hide!");
            ReaderBridge.getInstance(PayPreviewManager.getContext(previewManager))
                    .notifyPayPreview(3, PayPreviewManager.getChapterInfo(previewManager).chapterIndex);
        }
        ReaderBridge.getInstance(PayPreviewManager.getContext(previewManager)).refresh();
        NovelUtils.onBookPurchased(PayPreviewManager.getContext(previewManager), String.valueOf(PayPreviewManager.getBookId(previewManager)));
    }
}
