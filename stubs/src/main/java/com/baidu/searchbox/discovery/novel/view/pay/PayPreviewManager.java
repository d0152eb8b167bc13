// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// The pay preview shown over a paid chapter: its views and the book and chapter it sells.
package com.baidu.searchbox.discovery.novel.view.pay;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.novel.pay.preview.PreviewHelper;
import app.reader.ChapterMeta;

public class PayPreviewManager {
    private final Context context;
    private final View buyButton;
    private final LoadingView loadingView;
    private final ChapterMeta chapterInfo;
    private final long bookId;
    private final PreviewHelper previewHelper;
    private int previewType;

    public PayPreviewManager(Context context, long bookId, ChapterMeta chapterInfo) {
        this.context = context;
        this.bookId = bookId;
        this.chapterInfo = chapterInfo;
        buyButton = new TextView(context);
        loadingView = new LoadingView(context);
        previewHelper = new PreviewHelper(context);
    }

    /** The loading line of the pay views. */
    public static class LoadingView extends TextView {
        public LoadingView(Context context) {
            super(context);
        }

        public void setMsg(int resId) {
            setText(resId);
        }

        public void stopLoading() {
            setVisibility(GONE);
        }
    }

    public static Context getContext(PayPreviewManager m) { return m.context; }
    public static View getBuyButton(PayPreviewManager m) { return m.buyButton; }
    public static LoadingView getLoadingView(PayPreviewManager m) { return m.loadingView; }
    public static ChapterMeta getChapterInfo(PayPreviewManager m) { return m.chapterInfo; }
    public static PreviewHelper getPreviewHelper(PayPreviewManager m) { return m.previewHelper; }
    public static int getPreviewType(PayPreviewManager m) { return m.previewType; }
    public static long getBookId(PayPreviewManager m) { return m.bookId; }

    public static void clearPayState(PayPreviewManager m) {
        m.previewType = -1;
    }

    // The shelf button is the host's, which isn't here.
    public static void updateShelfState(PayPreviewManager m) {
    }

    // The shelf is a screen of the host, which isn't here.
    public static void onAddShelfToastClick(PayPreviewManager m) {
    }
}
