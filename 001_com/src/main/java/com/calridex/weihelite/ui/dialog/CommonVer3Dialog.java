/*
 * Builds a reusable confirm dialog as a DialogFragment, with an optional title, image, message and
 * up to two buttons. Callers fill a Builder, whose build() creates the fragment and hands it the
 * settings object. onCreateView then reads that object to fill the views, and onStart sizes the
 * window. Subclasses can replace the layout, the content area, the width, the click handling and
 * the data passed to the listener through the protected hooks.
 */
package com.calridex.weihelite.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calridex.weihelite.R;

public class CommonVer3Dialog extends DialogFragment {
    private static final String COMMON_DIALOG_PARAMS = "common_dialog_params";

    /**
     * Set only through Builder.build(); if the fragment is created any other way, onCreateView
     * falls back to a default instance.
     */
    private ControllerParams params;

    public interface OnDialogButtonClickListener {
        void onNegativeClick(View view, Bundle data);

        void onPositiveClick(View view, Bundle data);
    }

    public CommonVer3Dialog() {}

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // A transparent window background lets the layout's own shape and corners show instead
            // of the platform dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = getDialogWidth();
            // A width of 0 or less, which is the default, leaves the window's width unchanged;
            // only the height is forced to wrap the content when a width is given.
            if (width > 0) {
                dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private void setParams(ControllerParams params) {
        this.params = params;
    }

    /**
     * Hook run after the dialog is already dismissed; returning true stops the listener's
     * onNegativeClick from being called.
     */
    protected boolean onNegativeClick() {
        return false;
    }

    /**
     * Hook run before dismissal; returning true keeps the dialog open and skips the listener, for
     * example to validate input first.
     */
    protected boolean onPositiveClick() {
        return false;
    }

    /**
     * A subclass can return its own root view; it must still contain every view id that
     * onCreateView looks up.
     */
    protected View getDialogView() {
        return null;
    }

    protected int getDialogWidth() {
        return 0;
    }

    /**
     * Extra data passed to the listener's onNegativeClick; empty by default.
     */
    protected Bundle getNegativeDatas() {
        Bundle datas = new Bundle();
        return datas;
    }

    /**
     * When a subclass returns a view here, it replaces everything in the content container and the
     * message text is not used.
     */
    protected View onCreateContentView(ViewGroup container) {
        return null;
    }

    protected Bundle getPositiveDatas() {
        Bundle datas = new Bundle();
        return datas;
    }

    public ControllerParams getParams() {
        return params;
    }

    /**
     * Returns null both when no settings were given and when the caller never set expand params.
     */
    public Bundle getExpandParams() {
        if (params == null) {
            return null;
        }
        return params.expandParams;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = getDialogView();
        if (view == null) {
            view = View.inflate(getContext(), R.layout.commom_dialog_base_ver_3, null);
        }
        if (params == null) {
            // Defaults: both buttons shown with their layout text, cancelable, no title, no
            // listener.
            params = new ControllerParams();
        }
        TextView dialog_btn_negative = view.findViewById(R.id.dialog_btn_negative);
        TextView dialog_btn_positive = view.findViewById(R.id.dialog_btn_positive);
        LinearLayout dialog_content_container =
                view.findViewById(R.id.dialog_content_container);
        TextView dialog_tv_content = view.findViewById(R.id.dialog_tv_content);
        TextView dialog_tv_title = view.findViewById(R.id.dialog_tv_title);
        ImageView imageView = view.findViewById(R.id.imageView);
        dialog_btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button dismisses first, so a subclass hook cannot keep the dialog
                // open from here.
                dismiss();
                if (onNegativeClick()) {
                    return;
                }
                if (params.listener != null) {
                    params.listener.onNegativeClick(v, getNegativeDatas());
                }
            }
        });
        dialog_btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPositiveClick()) {
                    return;
                }
                // Dismissed only after the hook declined to handle the click.
                dismiss();
                if (params.listener != null) {
                    params.listener.onPositiveClick(v, getPositiveDatas());
                }
            }
        });
        View customView = onCreateContentView(dialog_content_container);
        if (customView != null) {
            // Clears any placeholder views in the container so only the custom view remains.
            dialog_content_container.removeAllViews();
            dialog_content_container.addView(customView);
        } else {
            if (!TextUtils.isEmpty(params.contentMessage)) {
                // When a text colour is set, the message is shown as plain text in that colour;
                // without one it is parsed as HTML, so markup such as <b> is shown as bold.
                if (params.contentTextColor != null) {
                    dialog_tv_content.setTextColor(params.contentTextColor);
                    dialog_tv_content.setText(params.contentMessage);
                } else {
                    dialog_tv_content.setText(Html.fromHtml(params.contentMessage.toString()));
                }
            }
        }
        // Resource ids and sizes use 0 as 'not set', so a value of 0 leaves the layout's default
        // in place.
        if (params.positiveText > 0) {
            dialog_btn_positive.setText(params.positiveText);
        }
        if (params.imgResId > 0) {
            imageView.setImageResource(params.imgResId);
        }
        if (params.negativeText > 0) {
            dialog_btn_negative.setText(params.negativeText);
        }
        if (params.titleText > 0) {
            dialog_tv_title.setText(params.titleText);
            // The title view is shown only when a title resource is given, so it can stay hidden
            // by default in the layout.
            dialog_tv_title.setVisibility(View.VISIBLE);
        }
        if (params.titleTextSize > 0) {
            dialog_tv_title.setTextSize(params.titleTextSize);
        }
        // Single-button mode hides the negative button.
        if (params.isOnlyConfirm) {
            dialog_btn_negative.setVisibility(View.GONE);
        }
        if (params.contentTextSize > 0) {
            dialog_tv_content.setTextSize(params.contentTextSize);
        }
        if (params.positiveTextColor != null) {
            dialog_btn_positive.setTextColor(params.positiveTextColor);
        }
        // When false, the back key and outside taps no longer close the dialog; only the buttons
        // do.
        setCancelable(params.isCancelable);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Removes the platform title bar so only the inflated layout is shown.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return view;
    }

    /**
     * Holds every Builder setting until onCreateView applies it to the views.
     */
    private static class ControllerParams {
        public int negativeText;
        public int positiveText;
        public int imgResId;
        /**
         * Boxed so that null means 'keep the layout colour', while any int, including 0, counts as
         * a chosen colour.
         */
        public Integer positiveTextColor;
        public Integer contentTextColor;
        public CharSequence contentMessage;
        public boolean isCancelable = true;
        public float contentTextSize;
        public Bundle expandParams;
        public int titleText;
        public float titleTextSize;
        public OnDialogButtonClickListener listener;
        private boolean isOnlyConfirm;
    }

    public static class Builder {
        private ControllerParams params;

        public Builder() {
            params = new ControllerParams();
        }

        /**
         * The fragment receives the same settings object the Builder holds, so changing the
         * Builder after build() also changes the built dialog.
         */
        public CommonVer3Dialog build() {
            CommonVer3Dialog fragment = getCurrentDialog();
            fragment.setParams(params);
            return fragment;
        }

        /**
         * Subclassed Builders can return a dialog subclass here and still have build() give it the
         * settings.
         */
        protected CommonVer3Dialog getCurrentDialog() {
            return new CommonVer3Dialog();
        }

        public Builder isCancelable(boolean isCancelable) {
            params.isCancelable = isCancelable;
            return this;
        }

        /**
         * Both ids are set at once; passing 0 for either keeps that button's layout text.
         */
        public Builder setButtonText(int positiveText, int negativeText) {
            params.positiveText = positiveText;
            params.negativeText = negativeText;
            return this;
        }

        public Builder setContentMessage(CharSequence contentMessage) {
            params.contentMessage = contentMessage;
            return this;
        }

        public Builder setContentTextColor(int contentTextColor) {
            params.contentTextColor = contentTextColor;
            return this;
        }

        public Builder setContentTextSize(float contentTextSize) {
            params.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setDialogButtonClickListener(OnDialogButtonClickListener listener) {
            params.listener = listener;
            return this;
        }

        public Builder setExpandParams(Bundle expandParams) {
            params.expandParams = expandParams;
            return this;
        }

        public Builder setImageResId(int imgResId) {
            params.imgResId = imgResId;
            return this;
        }

        /**
         * When true, only the positive button remains.
         */
        public Builder setIsOnlyConfirm(boolean isOnlyConfirm) {
            params.isOnlyConfirm = isOnlyConfirm;
            return this;
        }

        public Builder setPositiveTextColor(int positiveTextColor) {
            params.positiveTextColor = positiveTextColor;
            return this;
        }

        public Builder setTitleText(int titleText) {
            params.titleText = titleText;
            return this;
        }

        public Builder setTitleTextSize(float titleTextSize) {
            params.titleTextSize = titleTextSize;
            return this;
        }
    }
}
