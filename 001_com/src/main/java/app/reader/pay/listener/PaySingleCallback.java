/*
 * Connects the single-chapter pay view to recharge and book-info requests; only the two loading
 * hooks act, and the three preview hooks are empty.
 */
package app.reader.pay.listener;

import android.text.TextUtils;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PaySingleView;

import app.novel.pay.preview.PayManager;
import app.novel.pay.preview.PreviewStateListener;
import lib.novel.core.common.ReaderUtils;
import lib.novel.core.common.recharge.BeanRechargeRequest;
import lib.novel.core.common.recharge.base.RechargeRequest;

/**
 * 阅读器内单章预览
 */
public class PaySingleCallback implements PreviewStateListener {
    public final PaySingleView view;

    @Override
    public void showLoading() {
        // The recharge amount is the chapter price, replaced by the VIP price only for a VIP with
        // a non-zero VIP price: price 30 and VIP price 24 gives 24, VIP price 0 keeps 30, and a
        // non-VIP keeps 30.
        int amount = PaySingleView.getPriceInfo(view).price;
        if (PaySingleView.getVipInfo(view) != null && PaySingleView.getVipInfo(view).isVip) {
            if (PaySingleView.getVipInfo(view).getVipPrice() != 0) {
                amount = PaySingleView.getVipInfo(view).getVipPrice();
            }
        }
        RechargeRequest request = new BeanRechargeRequest(amount);
        request.callback = new PaySingleRechargeCallback(this, amount);
        request.start();
    }

    @Override
    public void hideLoading() {
        // Without a chapter nothing is requested; the cid comes from the params or else from the
        // chapter reference, and the auto-buy checkbox is sent as 1 or 0.
        if (PaySingleView.getChapter(view) != null) {
            String cid = ReaderUtils.getParam(PaySingleView.getChapter(view).params, "cid");
            if (TextUtils.isEmpty(cid) && PaySingleView.getChapter(view).chapterRef != null)
                cid = PaySingleView.getChapter(view).chapterRef.cid;

            PayManager.getInstance().requestBookInfo(view.getContext(),
                    PaySingleView.getChapterId(view), cid,
                    PaySingleView.isAutoBuyChecked(view) ? 1 : 0,
                    new PaySingleBookInfoCallback(this));
        }
    }

    @Override
    public void onPreviewStateChanged(int state) {
    }

    @Override
    public void onPreviewError(int state) {
    }

    @Override
    public void onPreviewSuccess(int state) {
    }

    public PaySingleCallback(PaySingleView view) {
        this.view = view;
    }
}
