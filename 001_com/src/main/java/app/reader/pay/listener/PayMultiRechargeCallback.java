/*
 * Ends a recharge started from the multi-chapter sheet. Success lets the owner hide its loading
 * state, while failure hides the sheet's loading view directly and shows a toast.
 */
package app.reader.pay.listener;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayMultiView;

import app.novel.core.reader.ui.toast.ToastUtils2;
import lib.novel.core.common.recharge.base.RechargeRequest;

/**
 * After a bean recharge of beans: success reloads the pay info, so the new balance shows; failure
 * says so.
 */
public class PayMultiRechargeCallback implements RechargeRequest.Callback {
    public final PayMultiCallback owner;
    public final int beans;

    public PayMultiRechargeCallback(PayMultiCallback owner, int beans) {
        this.owner = owner;
        this.beans = beans;
    }

    @Override
    public void onRechargeSuccess() {
        // Anything else that follows a success is left to the owner's hideLoading.
        owner.hideLoading();
    }

    @Override
    public void onRechargeFailed() {
        // Here the view is hidden directly, not through the owner's hideLoading.
        PayMultiView.getLoadingView(owner.view).setVisibility(View.GONE);
        ToastUtils2.show("充值未完成");
    }
}
