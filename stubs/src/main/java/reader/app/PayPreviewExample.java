// Does the host's part, as the reader of the host novel-reader SDK (which can't be had here) would; it is not the
// app's code. It opens a chapter's pay preview, or the listen-to-book pay sheet in a bottom dialog, and drives the
// pay slice through PayManager and the listeners.
package reader.app;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;
import com.baidu.searchbox.novel.reader.tts.widget.pay.PayContainerView;
import com.baidu.searchbox.novel.reader.tts.widget.pay.PayMultiView;
import com.baidu.searchbox.novel.reader.tts.widget.pay.PaySingleView;
import com.baidu.searchbox.reader.ReaderPluginApi;

import app.core.net.PayOptionRequest;
import app.novel.core.reader.dialog.pay.state.holder.PayDialogManager;
import app.novel.pay.preview.BuyFailedRunnable;
import app.novel.pay.preview.BuySuccessRunnable;
import app.novel.pay.preview.PayCallback;
import app.novel.pay.preview.PayInfoCallback;
import app.novel.pay.preview.PayManager;
import app.novel.pay.preview.PreviewLoadCallback;
import app.reader.ChapterMeta;
import app.reader.pay.listener.PayBottomDialog;
import app.reader.pay.listener.PayDialogDismissListener;
import app.reader.pay.listener.PayDialogHost;
import app.reader.pay.listener.PayDialogKeyListener;
import app.reader.pay.listener.PaySingleBuyFailedTask;
import app.reader.pay.listener.PaySingleBuySuccessTask;
import lib.common.ext.novel.platform.setting.autobuy.state.AutoBuyState;
import lib.novel.core.common.purchase.PurchaseResult;
import lib.novel.core.reader.ReaderChapter;

public class PayPreviewExample {
    public final Activity activity;
    public final long bookId;
    public final ReaderChapter chapter = new ReaderChapter();
    public PayPreviewManager preview;
    public PayContainerView sheet;
    public PayBottomDialog dialog;

    // The reader has chapter cid (at chapterIndex) of the book open.
    public PayPreviewExample(Activity activity, long bookId, String cid, int chapterIndex) {
        this.activity = activity;
        this.bookId = bookId;
        chapter.extra = chapter.params = "cid=" + cid + "&status_code=0";
        chapter.meta = new ChapterMeta();
        chapter.meta.cid = cid;
        chapter.meta.chapterIndex = chapter.sourceId = chapterIndex;
        ReaderPluginApi.getInstance().currentChapter = chapter;
    }

    // The chapter is paid: the preview covers it and loads the book's pay info and the charge options; its button buys
    // the chapter.
    public PayPreviewManager openPreview() {
        PayManager pm = PayManager.getInstance();
        PayPreviewManager preview = this.preview = new PayPreviewManager(activity, bookId, chapter.meta);
        View buy = PayPreviewManager.getBuyButton(preview);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(PayPreviewManager.getPreviewHelper(preview).root);
        layout.addView(buy);
        layout.addView(PayPreviewManager.getLoadingView(preview));
        activity.setContentView(layout);
        ReaderPluginApi.getInstance().payPreviewShowing = true;
        pm.setCurrentChapter(chapter, "chapter", bookId);
        pm.callback = new PayCallback() {
            public void onBuySuccess(PurchaseResult result) {
                new BuySuccessRunnable(preview).run();
            }

            public void onCancel() {
                PayPreviewManager.getLoadingView(preview).stopLoading();
            }

            public void onError(int error) {
                new BuyFailedRunnable(preview).run();
            }
        };
        PayPreviewManager.getLoadingView(preview).setVisibility(View.VISIBLE);
        pm.requestBookInfo(activity, bookId, chapter.meta.cid, AutoBuyState.getInstance().enabled ? 1 : 0,
                new PreviewLoadCallback(preview));
        // then the charge option of each of the preview's positions
        for (int position = 0; position < 6; position++) {
            PayOptionRequest request = new PayOptionRequest(position);
            request.callback = new PayInfoCallback(preview, position);
            request.execute();
        }
        ((TextView) buy).setText("购买本章");
        buy.setOnClickListener(v -> {
            if (!pm.isChapterPayable(activity)) return;
            v.setClickable(false);
            PayPreviewManager.getLoadingView(preview).setVisibility(View.VISIBLE);
            pm.payMode = 1;
            pm.buyFlag = 1;
            pm.buyChapter(activity, bookId, "", chapter, 1, -1);
        });
        return preview;
    }

    // The preview's "buy the whole book".
    public void buyBook() {
        PayManager pm = PayManager.getInstance();
        pm.payMode = 0;
        pm.source = "all";
        pm.buyChapters(activity, "all", bookId, chapter, -1);
    }

    // The listen-to-book pay sheet in a bottom dialog: its close button, back or menu closes it.
    public PayContainerView openSheet() {
        PayContainerView sheet = this.sheet = new PayContainerView(activity);
        PaySingleView single = PayContainerView.getSingleView(sheet);
        PayMultiView multi = PayContainerView.getMultiView(sheet);
        TextView close = new TextView(activity);
        close.setText("关闭");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(close);
        layout.addView(sheet);
        Dialog view = new Dialog(activity);
        view.setContentView(layout);
        PayBottomDialog dialog = this.dialog = new PayBottomDialog(view, "pay_sheet");
        close.setOnClickListener(new PayDialogDismissListener(dialog));
        sheet.setOnKeyListener(new PayDialogKeyListener(new PayDialogHost(dialog), dialog));
        sheet.setFocusableInTouchMode(true);
        PayDialogManager.currentDialog = dialog;
        PayManager.getInstance().setCurrentChapter(chapter, "chapter", bookId);
        PayManager.getInstance().callback = new PayCallback() {
            public void onBuySuccess(PurchaseResult result) {
                PayMultiView.getLoadingView(multi).setVisibility(View.GONE);
                new PaySingleBuySuccessTask(single).run();
            }

            public void onCancel() {
                PayMultiView.getLoadingView(multi).setVisibility(View.GONE);
            }

            public void onError(int error) {
                PayMultiView.getLoadingView(multi).setVisibility(View.GONE);
                new PaySingleBuyFailedTask(single).run();
            }
        };
        view.show();
        sheet.requestFocus();
        PaySingleView.setChapter(single, chapter, bookId);
        PayMultiView.setChapter(multi, chapter, bookId);
        return sheet;
    }
}
