/*
 * A fragment dialog whose settings live in one ControllerParams object. Builder fills that object
 * and hands it over in build, and onCreateView applies it to the views. A subclass can change the
 * dialog class by overriding Builder.getCurrentDialog and change the view by overriding
 * getDialogView. Each button click dismisses first and then calls the listener with a new empty
 * Bundle. The ICustomDialog overload adapts a listener that takes one code onto the two-method
 * listener.
 */
package com.calridex.weihelite.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calridex.weihelite.R;

/**
 * Confirm dialog built through Builder: optional title, a message and one or two buttons. The
 * positive button, and the negative one, dismiss the dialog before the listener is called.
 */
public class CommonDialog extends DialogFragment {
    /**
     * Set only by Builder.build; if it is still null at onCreateView, a default ControllerParams
     * is used.
     */
    private ControllerParams params;

    public interface OnDialogButtonClickListener {
        void onPositiveClick(View v, Bundle bundle);

        void onNegativeClick(View v, Bundle bundle);
    }

    /** Subclasses may return their own view holding the same ids as the default layout. */
    protected View getDialogView() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // A transparent window background leaves only the inflated view's own background
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getDialogView();
        // Any view used here must contain the button ids; both buttons are used without a null
        // check, while the content and title views may be absent.
        if (view == null) view = inflater.inflate(R.layout.commom_dialog_base_ver_3, container, false);
        if (params == null) params = new ControllerParams();
        TextView negative = view.findViewById(R.id.dialog_btn_negative);
        TextView positive = view.findViewById(R.id.dialog_btn_positive);
        TextView content = view.findViewById(R.id.dialog_tv_content);
        TextView title = view.findViewById(R.id.dialog_tv_title);
        negative.setOnClickListener(v -> {
            // dismiss runs before the listener, so the listener cannot keep the dialog open; the
            // Bundle passed is always new and empty.
            dismiss();
            if (params.listener != null) params.listener.onNegativeClick(v, new Bundle());
        });
        positive.setOnClickListener(v -> {
            dismiss();
            if (params.listener != null) params.listener.onPositiveClick(v, new Bundle());
        });
        // A null or empty message leaves the layout's text, and the color and size are applied
        // only along with a message.
        if (content != null && !TextUtils.isEmpty(params.contentMessage)) {
            content.setText(params.contentMessage);
            if (params.contentTextColor != null) content.setTextColor(params.contentTextColor);
            // Zero or a negative size keeps the layout's size; setTextSize(float) takes sp.
            if (params.contentTextSize > 0) content.setTextSize(params.contentTextSize);
        }
        // titleText is a string resource id; 0 means no title, and the title view is made visible
        // only here.
        if (title != null && params.titleText > 0) {
            title.setText(params.titleText);
            title.setVisibility(View.VISIBLE);
        }
        // Button texts are resource ids too; 0, the field default, keeps the layout's labels.
        if (params.positiveText > 0) positive.setText(params.positiveText);
        if (params.negativeText > 0) negative.setText(params.negativeText);
        // Only hides the negative button; its click listener is still set.
        if (params.isOnlyConfirm) negative.setVisibility(View.GONE);
        if (params.positiveTextColor != null) positive.setTextColor(params.positiveTextColor);
        // Cancelable defaults to true, so back and outside taps close the dialog without calling
        // the listener unless the builder turned this off.
        setCancelable(params.isCancelable);
        return view;
    }

    /**
     * The boxed Integer colors let null mean "not set", distinct from any color int including 0.
     */
    private static class ControllerParams {
        Integer positiveTextColor;
        Integer contentTextColor;
        CharSequence contentMessage;
        float contentTextSize;
        /**
         * Defaults to true, so a builder that never calls isCancelable makes a cancelable dialog.
         */
        boolean isCancelable = true;
        boolean isOnlyConfirm;
        int titleText;
        int positiveText;
        int negativeText;
        OnDialogButtonClickListener listener;
    }

    public static class Builder {
        private final ControllerParams params = new ControllerParams();

        /**
         * Every build hands the same params object to the new dialog, so two dialogs built from
         * one builder share settings and later builder calls change both.
         */
        public CommonDialog build() {
            CommonDialog dialog = getCurrentDialog();
            dialog.params = params;
            return dialog;
        }

        /**
         * Override point: a subclass returns its own CommonDialog subclass, which build then fills
         * with params.
         */
        protected CommonDialog getCurrentDialog() {
            return new CommonDialog();
        }

        public Builder isCancelable(boolean isCancelable) {
            params.isCancelable = isCancelable;
            return this;
        }

        /**
         * Both are string resource ids; passing 0 for one keeps that button's label from the
         * layout.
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

        /**
         * Takes a color int, not a resource id.
         */
        public Builder setContentTextColor(int color) {
            params.contentTextColor = color;
            return this;
        }

        public Builder setContentTextSize(float size) {
            params.contentTextSize = size;
            return this;
        }

        /**
         * Only one listener is kept; a later call, including the ICustomDialog overload, replaces
         * the earlier one.
         */
        public Builder setDialogButtonClickListener(OnDialogButtonClickListener listener) {
            params.listener = listener;
            return this;
        }

        /** The same, for a listener that takes one ICustomDialog.BAClickAction code. */
        public Builder setDialogButtonClickListener(ICustomDialog.OnDialogButtonClickListener listener) {
            // Positive maps to CONFIRM_ACTION (1) and negative to CANCEL_ACTION (0); the Bundle is
            // not passed on.
            return setDialogButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public void onPositiveClick(View v, Bundle bundle) {
                    listener.onDialogButtonClick(v, ICustomDialog.BAClickAction.CONFIRM_ACTION);
                }

                @Override
                public void onNegativeClick(View v, Bundle bundle) {
                    listener.onDialogButtonClick(v, ICustomDialog.BAClickAction.CANCEL_ACTION);
                }
            });
        }

        /**
         * Hides only the negative button; the positive text still comes from setButtonText or the
         * layout.
         */
        public Builder setIsOnlyConfirm(boolean isOnlyConfirm) {
            params.isOnlyConfirm = isOnlyConfirm;
            return this;
        }

        public Builder setPositiveTextColor(int color) {
            params.positiveTextColor = color;
            return this;
        }

        /**
         * A string resource id; 0 leaves the title unset.
         */
        public Builder setTitleText(int titleText) {
            params.titleText = titleText;
            return this;
        }
    }
}
