/*
 * Checks the chapter count typed into the multi-chapter view and keeps the view's selected count,
 * count label, price and buy button in step with it. Only onTextChanged does any work. A count
 * from 1 to the limit's maxCount sets the count and asks the pay callback for a new preview; any
 * other input resets the count to 0 and disables the buy button.
 */
package app.reader.pay.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayMultiView;

/**
 * 多章输入文本
 */
public class PayMultiTextWatcher implements TextWatcher {
    public final PayMultiView view;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // The tip text is reset to the placeholder before every check, whichever branch runs.
            PayMultiView.setTipText(view, "--");
            // No text, no limit info, or a max of 0 or less means nothing can be bought, so the
            // count is reset to 0 and the input is set empty.
            if (s == null || PayMultiView.getLimitInfo(view) == null
                    || PayMultiView.getLimitInfo(view).maxCount <= 0) {
                PayMultiView.setSelectedCount(view, 0);
                PayMultiView.updateCountLabel(view, PayMultiView.getSelectedCount(view));
                PayMultiView.setInputText(view, "");

                if (PayMultiView.getBuyButton(view) != null) {
                    PayMultiView.hideError(view);
                    PayMultiView.getBuyButton(view).setEnabled(false);
                }

            } else {
                int max = PayMultiView.getLimitInfo(view).maxCount;
                if (!TextUtils.isEmpty(s.toString())) {
                    // parseInt throws on non-digits or on values beyond int range, and the catch
                    // below then resets the view in the same way as empty input.
                    int count2 = Integer.parseInt(s.toString());
                    // With max 50 and input "12", the count becomes 12, a preview is requested for
                    // 12, the button is disabled and the price is updated for 12; all of this is
                    // skipped when no pay callback is set.
                    if (count2 > 0 && count2 <= max) {
                        if (PayMultiView.getPayCallback(view) != null) {
                            PayMultiView.setSelectedCount(view, count2);
                            PayMultiView.getPayCallback(view).onPreviewStateChanged(count2);
                            if (PayMultiView.getBuyButton(view) != null)
                                PayMultiView.getBuyButton(view).setEnabled(false);
                            PayMultiView.updatePrice(view, PayMultiView.getSelectedCount(view));
                        }
                    } else {
                        PayMultiView.setSelectedCount(view, 0);
                        PayMultiView.updateCountLabel(view, PayMultiView.getSelectedCount(view));
                        PayMultiView.hideError(view);
                        PayMultiView.setInputText(view, "");
                        if (PayMultiView.getBuyButton(view) != null)
                            PayMultiView.getBuyButton(view).setEnabled(false);
                    }

                    // Input over the max has already been reset above and is also clamped, so "80"
                    // with max 50 sets the count to 0 and then calls clampInput with 50.
                    if (count2 > max) {
                        PayMultiView.clampInput(view, max);
                    }

                } else {
                    PayMultiView.setSelectedCount(view, 0);
                    PayMultiView.updateCountLabel(view, PayMultiView.getSelectedCount(view));
                    PayMultiView.setInputText(view, "");

                    if (PayMultiView.getBuyButton(view) != null) {
                        PayMultiView.hideError(view);
                        PayMultiView.getBuyButton(view).setEnabled(false);
                    }

                    // Only the empty-text branch also hides the error view and refreshes the buy
                    // state.
                    if (PayMultiView.getErrorView(view) != null)
                        PayMultiView.getErrorView(view).setVisibility(View.INVISIBLE);
                    PayMultiView.refreshBuyState(view);
                }
            }
        } catch (Exception ex) {
            PayMultiView.setSelectedCount(view, 0);
            PayMultiView.updateCountLabel(view, PayMultiView.getSelectedCount(view));
            PayMultiView.setInputText(view, "");

            if (PayMultiView.getBuyButton(view) != null) {
                PayMultiView.hideError(view);
                PayMultiView.getBuyButton(view).setEnabled(false);
            }
        }
    }

    public PayMultiTextWatcher(PayMultiView view) {
        this.view = view;
    }
}
