/*
 * Connects the multi-chapter pay view to recharge and to the pay manager's requests. The loading
 * hooks start a bean recharge or request book info, and a state change requests the chapter list
 * for the entered count. Error and success both switch to "all" mode, then either fill the manager
 * and show the preview or buy directly. Each request resolves the chapter's cid the same way.
 */
package app.reader.pay.listener;

import android.text.TextUtils;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayMultiView;

import app.novel.pay.preview.PayManager;
import app.novel.pay.preview.PreviewStateListener;
import lib.novel.core.common.ReaderUtils;
import lib.novel.core.common.recharge.BeanRechargeRequest;
import lib.novel.core.common.recharge.base.RechargeRequest;
import lib.novel.core.reader.ReaderChapter;

/**
 * 阅读器内多章预览
 */
public class PayMultiCallback implements PreviewStateListener {
    public final PayMultiView view;

    @Override
    public void showLoading() {
        // The recharge amount is the chapter price unless the view reports beans still needed:
        // price 50 with 20 needed recharges 20, and a need of 0 keeps 50.
        int value = PayMultiView.getPriceInfo(view).price;

        int needBeans = view.getNeedChargeBeans();
        if (needBeans > 0)
            value = needBeans;

        RechargeRequest request = new BeanRechargeRequest(value);
        // The callback gets this listener and the same amount the request was built with.
        request.callback = new PayMultiRechargeCallback(this, value);
        request.start();
    }

    @Override
    public void hideLoading() {
        // The chapter is read here without a null check, so it must already be set; the cid comes
        // from the chapter's params and falls back to the chapter reference's cid when empty.
        String cid = ReaderUtils.getParam(PayMultiView.getChapter(view).params, "cid");
        if (TextUtils.isEmpty(cid) && PayMultiView.getChapter(view).chapterRef != null)
            cid = PayMultiView.getChapter(view).chapterRef.cid;

        PayManager.getInstance().requestBookInfo(view.getContext(), PayMultiView.getChapterId(view), cid, 0,
                new PayMultiBookInfoCallback(this));
    }

    @Override
    public void onPreviewStateChanged(int state) {
        if (PayMultiView.getChapter(view) != null) {
            String cid = ReaderUtils.getParam(PayMultiView.getChapter(view).params, "cid");
            if (TextUtils.isEmpty(cid) && PayMultiView.getChapter(view).chapterRef != null)
                cid = PayMultiView.getChapter(view).chapterRef.cid;

            // The entered chapter count arrives as state and is passed straight to the
            // chapter-list request.
            PayManager.getInstance().requestChapterList(view.getContext(),
                    PayMultiView.getChapterId(view), cid, 0, state,
                    new PayMultiChapterListCallback(this));
        }
    }

    @Override
    public void onPreviewError(int state) {
        PayMultiView.setSelectedMode(view, "all");

        if (PayMultiView.getChapter(view) != null) {
            String cid = ReaderUtils.getParam(PayMultiView.getChapter(view).params, "cid");
            if (TextUtils.isEmpty(cid) && PayMultiView.getChapter(view).chapterRef != null)
                cid = PayMultiView.getChapter(view).chapterRef.cid;

            // The manager's fields are set first (mode 1, the chapter, source "chapter", the
            // chapter id as book id and the count as buy flag), and only then is showPreview
            // called.
            PayManager.getInstance().payMode = 1;
            PayManager manager = PayManager.getInstance();
            ReaderChapter chapter = PayMultiView.getChapter(view);
            long chapterId = PayMultiView.getChapterId(view);
            manager.chapter = chapter;
            manager.source = "chapter";
            manager.bookId = chapterId;
            manager.buyFlag = state;
            PayMultiView.showPreview(view, false, "multi_purchase");
        }
    }

    @Override
    public void onPreviewSuccess(int state) {
        PayMultiView.setSelectedMode(view, "all");

        if (PayMultiView.getChapter(view) != null) {
            String cid = ReaderUtils.getParam(PayMultiView.getChapter(view).params, "cid");
            if (TextUtils.isEmpty(cid) && PayMultiView.getChapter(view).chapterRef != null)
                cid = PayMultiView.getChapter(view).chapterRef.cid;
            PayManager.getInstance().buyChapter(view.getContext(), PayMultiView.getChapterId(view),
                    cid, PayMultiView.getChapter(view), state, 0);
        }
    }

    public PayMultiCallback(PayMultiView view) {
        this.view = view;
    }
}
