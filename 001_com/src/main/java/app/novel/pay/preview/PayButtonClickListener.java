/*
 * One click listener shared by the helper's six option views, its charge view and its purchase
 * view, matching the clicked view against each by identity in turn. Option views 0 to 5 select the
 * matching index, the charge view records the click and a stat, and the purchase view starts a
 * payment for the selected pay info through PayManager.
 */
package app.novel.pay.preview;

import android.view.View;

import lib.common.ext.util.ClickUtils;

public class PayButtonClickListener implements View.OnClickListener {
    public final PreviewHelper owner;

    public PayButtonClickListener(PreviewHelper v) {
        owner = v;
    }

    @Override
    public void onClick(View view) {
        // Views are compared by reference, so the first matching branch wins and a view matching
        // none does nothing.
        if (view == PreviewHelper.getOptionView0(owner)) {
            PreviewHelper.selectOption(owner, 0);
        } else if (view == PreviewHelper.getOptionView1(owner)) {
            PreviewHelper.selectOption(owner, 1);
        } else if (view == PreviewHelper.getOptionView2(owner)) {
            PreviewHelper.selectOption(owner, 2);
        } else if (view == PreviewHelper.getOptionView3(owner)) {
            PreviewHelper.selectOption(owner, 3);
        } else if (view == PreviewHelper.getOptionView4(owner)) {
            PreviewHelper.selectOption(owner, 4);
        } else if (view == PreviewHelper.getOptionView5(owner)) {
            PreviewHelper.selectOption(owner, 5);
        } else if (view == PreviewHelper.getChargeView(owner)) {
            // ClickUtils.isFastClick with 500 drops rapid repeat taps before anything is recorded
            // or counted.
            if (ClickUtils.isFastClick(500L)) {
                return;
            }
            PreviewHelper.recordChargeClick(owner);
            PayStat.onEvent("click", PreviewHelper.getStatisticsPage(owner), "charge_attention");
        } else if (view == PreviewHelper.getPurchaseView(owner)) {
            // With no option selected there is nothing to buy, so the tap is ignored.
            if (PreviewHelper.getSelectedPayInfo(owner) == null) {
                return;
            }
            // The price string is parsed with Float.parseFloat, e.g. "6.00" becomes 6.0f, so a
            // null or non-numeric price throws here; the outcome goes to a ChargePurchaseCallback.
            PayManager.getInstance()
                    .purchaseChapter(
                            PreviewHelper.getSelectedPayInfo(owner).productId,
                            PreviewHelper.getSelectedPayInfo(owner).payType,
                            Float.parseFloat(PreviewHelper.getSelectedPayInfo(owner).price),
                            "novel",
                            new ChargePurchaseCallback(this));
            // The stat label appends the product id, e.g. product 12 gives charge_purchase_12.
            PayStat.onEvent("click", PreviewHelper.getStatisticsPage(owner),
                    "charge_purchase_" + PreviewHelper.getSelectedPayInfo(owner).productId);
        }
    }
}
