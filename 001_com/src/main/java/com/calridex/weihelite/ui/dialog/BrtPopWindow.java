/*
 * Shows a small drop-down menu with a buy and a sell button, anchored under a view the caller
 * passes in. The constructor inflates the layout, sets the size and touch behaviour, and wires
 * both buttons so each one reports to the caller's listener and then closes the popup.
 * showPopupWindow works as a toggle, so calling it twice opens the menu and then closes it.
 */
package com.calridex.weihelite.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.calridex.weihelite.R;
import com.calridex.weihelite.microkernel.utils.ViewUtil;

public class BrtPopWindow extends PopupWindow {

    private View contentView;//整个布局
    /**
     * Caller's callback for the two buttons; when it is null, a button press only closes the
     * popup.
     */
    private OnPopWindowItemClickListener listener;

    public interface OnPopWindowItemClickListener {

        void onBuyClick();

        void onSellClick();
    }

    @SuppressLint("InflateParams")
    public BrtPopWindow(Activity context, OnPopWindowItemClickListener listener ) {

        this.listener = listener;
        // 获取LayoutInflater服务
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        /**设置主布局**/
        contentView = inflater.inflate(R.layout.brt_popup_window, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width follows the content, but the height is fixed at 128 dp converted to pixels for the
        // current screen.
        setHeight(ViewUtil.dpToPxInt(context, 128));
        // 设置PopupWindow以外区域是否可以点击
        setFocusable(true);
        // With focusable set as well, a tap outside the popup closes it and is not passed to the
        // views underneath.
        setOutsideTouchable(true);
        update();

        // A fully transparent background, so only the inflated layout's own drawing is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置popWindow的背景
        setBackgroundDrawable(dw);
        // 设置popWindow的显示动画
        setAnimationStyle(R.style.AnimationMainTitleMore);

        /**设置布局内个个控件的点击**/
        contentView.findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBuyClick();
                }
                // Closes after the callback in both the listener and no-listener cases, so a
                // second tap cannot fire the action again.
                dismiss();
            }
        });

        contentView.findViewById(R.id.btn_sell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSellClick();
                }
                dismiss();
            }
        });

    }

    /**
     * 显示popupWindow
     *
     */
    public void showPopupWindow(View view) {


        // Opens only when hidden; otherwise this call closes it.
        if (!this.isShowing()) {
            // 以下拉方式显示popupWindow
            int xoff = ViewUtil.dpToPxInt(view.getContext(), 138);
            // The x offset is negative, so the popup shifts 138 dp toward the start, measured from
            // the anchor's end edge because of Gravity.END.
            PopupWindowCompat.showAsDropDown(this, view, -xoff, 0, Gravity.END);
        } else {
            this.dismiss();
        }
    }

}
