/*
 * Shows a payment-password dialog and passes the entered password to a caller's listener. Each
 * public openPayPassDialog overload first runs checkUserPayPwdStatus. That check reads the cached
 * user record and, when no pay password is set, shows a toast and opens InputPhoneNumActivity with
 * 3. The overload then builds a PayPassDialog and wires the three click callbacks of its
 * PayPassView. The Activity overloads also call InputExtKt.hideInput first. The overloads
 * otherwise differ only in adding an optional header view or three tip strings.
 */
package com.calridex.weihelite.microkernel.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calridex.weihelite.kt.ext.InputExtKt;
import com.calridex.weihelite.microkernel.sp.MicroUserCache;
import com.calridex.weihelite.microkernel.widget.payview.PayPassDialog;
import com.calridex.weihelite.microkernel.widget.payview.PayPassView;
import com.calridex.weihelite.ui.activity.sms.InputPhoneNumActivity;
import com.calridex.weihelite.utils.ToastUtils;

public class PayUtils {


    /**
     * 检查用户支付密码状态
     *
     * @param context 上下文
     */
    private static void checkUserPayPwdStatus(Context context) {
        // Nothing is returned to the caller, so each overload goes on to build the dialog whether
        // or not this branch runs.
        if (!isUserSetPayPassword(context)) {
            ToastUtils.showToast("请先设置支付密码");
            InputPhoneNumActivity.Companion.openPhoneNum(context, 3);
        }
    }


    /**
     * 检查用户是否设置支付密码
     *
     * @param context 上下文
     */
    private static boolean isUserSetPayPassword(Context context) {
        // A new MicroUserCache is built on every call, and PayUtils keeps no copy of the flag
        // between calls.
        MicroUserCache userCache = new MicroUserCache(context);
        return userCache.getMicroUserCache().isSetPayPwd();
    }

    /**
     * 弹出支付对话框
     *
     * @param context  上下文内容
     * @param listener 回掉
     */
    public static void openPayPassDialog(final Context context, final OnTradePasswordInputListener listener) {
        // Runs before the dialog is built; if it opens the phone-number screen, this method still
        // continues and constructs the dialog below.
        checkUserPayPwdStatus(context);
        final PayPassDialog payPassDialog = new PayPassDialog(context);
        payPassDialog.setOutColse(true);
        // Every callback dismisses the dialog. Only onPassFinish forwards the input, and only
        // onPayForget also opens the phone-number screen after dismissing.
        payPassDialog.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onPassFinish(String psd) {
                // A null listener is allowed: the password is then dropped and the dialog still
                // closes.
                if (listener != null) {
                    listener.onPassFinish(psd);
                }
                payPassDialog.dismiss();
            }

            @Override
            public void onPayClose() {
                payPassDialog.dismiss();
            }

            @Override
            public void onPayForget() {
                payPassDialog.dismiss();
                InputPhoneNumActivity.Companion.openPhoneNum(context, 3);
            }
        });
    }

    /**
     * 弹出支付对话框
     *
     * @param activity 上下文内容
     * @param listener 回掉
     */
    public static void openPayPassDialog(Activity activity, final OnTradePasswordInputListener listener) {
        // Delegates with a null header, so the three-argument overload skips addHeaderView and
        // otherwise behaves the same. Callers passing an Activity-typed argument reach this
        // overload rather than the Context one, so they also get hideInput.
        openPayPassDialog(activity, null, listener);
    }



    /**
     * 弹出支付对话框
     *
     * @param activity 上下文内容
     * @param listener 回掉
     */
    public static void openPayPassDialog(final Activity activity, View headerView, final OnTradePasswordInputListener listener) {
        // Called before the check and dialog creation; the Context overloads have no Activity to
        // pass and do not make this call.
        InputExtKt.hideInput(activity);
        checkUserPayPwdStatus(activity);
        final PayPassDialog payPassDialog = new PayPassDialog(activity);
        payPassDialog.setOutColse(true);
        // headerView is optional; null leaves the PayPassView with no added header.
        if (headerView != null) {
            payPassDialog.getPayViewPass().addHeaderView(headerView);
        }
        payPassDialog.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onPassFinish(String psd) {
                if (listener != null) {
                    listener.onPassFinish(psd);
                }
                payPassDialog.dismiss();
            }

            @Override
            public void onPayClose() {
                payPassDialog.dismiss();
            }

            @Override
            public void onPayForget() {
                payPassDialog.dismiss();
                InputPhoneNumActivity.Companion.openPhoneNum(activity, 3);
            }
        });
    }

    /**
     * 弹出支付对话框
     *
     * @param context  上下文内容
     * @param listener 回掉
     */
    public static void openPayPassDialog(final Context context, String tip1, String tip2, String tip3, final OnTradePasswordInputListener listener) {
        checkUserPayPwdStatus(context);
        final PayPassDialog payPassDialog = new PayPassDialog(context);
        payPassDialog.setOutColse(true);
        payPassDialog.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onPassFinish(String psd) {
                if (listener != null) {
                    listener.onPassFinish(psd);
                }
                payPassDialog.dismiss();
            }

            @Override
            public void onPayClose() {
                payPassDialog.dismiss();
            }

            @Override
            public void onPayForget() {
                payPassDialog.dismiss();
                InputPhoneNumActivity.Companion.openPhoneNum(context, 3);
            }
        });
        // The tips are set after the listener is attached, and the three strings are handed to
        // setTips as given.
        payPassDialog.getPayViewPass().setTips(tip1, tip2, tip3);
    }

    /**
     * 弹出支付对话框
     *
     * @param activity 上下文内容
     * @param listener 回掉
     */
    public static void openPayPassDialog(final Activity activity, String tip1, String tip2, String tip3, final OnTradePasswordInputListener listener) {
        // Same flow as the Context tips overload, plus hiding input on the activity before the
        // password check.
        InputExtKt.hideInput(activity);
        checkUserPayPwdStatus(activity);
        final PayPassDialog payPassDialog = new PayPassDialog(activity);
        payPassDialog.setOutColse(true);
        payPassDialog.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onPassFinish(String psd) {
                if (listener != null) {
                    listener.onPassFinish(psd);
                }
                payPassDialog.dismiss();
            }

            @Override
            public void onPayClose() {
                payPassDialog.dismiss();
            }

            @Override
            public void onPayForget() {
                payPassDialog.dismiss();
                InputPhoneNumActivity.Companion.openPhoneNum(activity, 3);
            }
        });
        payPassDialog.getPayViewPass().setTips(tip1, tip2, tip3);
    }

    /**
     * Receives the password from onPassFinish; it is called before the dialog is dismissed.
     */
    public interface OnTradePasswordInputListener {

        void onPassFinish(String password);
    }

}
