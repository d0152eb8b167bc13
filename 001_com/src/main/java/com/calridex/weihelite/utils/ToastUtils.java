/*
 * Posts every toast to the main thread through one Handler, so callers may be on any thread. All
 * public methods end in show; the live variants default to a long toast and can center it with
 * offsets.
 */
package com.calridex.weihelite.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.calridex.weihelite.MicroKernelApp;

/**
 * 在主线程弹出 Toast，空消息不弹。
 */
public class ToastUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT, -1, 0, 0);
    }

    /**
     * @param duration Toast.LENGTH_SHORT / LENGTH_LONG
     */
    public static void showToast(String msg, int duration) {
        show(msg, duration, -1, 0, 0);
    }

    public static void showToast(@StringRes int resId) {
        // The string is resolved from the application context, so no Activity is needed.
        showToast(MicroKernelApp.getApplication().getString(resId));
    }

    public static void showLiveToast(String msg) {
        show(msg, Toast.LENGTH_LONG, -1, 0, 0);
    }

    /**
     * @param duration Toast.LENGTH_SHORT / LENGTH_LONG
     */
    public static void showLiveToast(String msg, int duration, int xOffset, int yOffset) {
        show(msg, duration, Gravity.CENTER, xOffset, yOffset);
    }

    private static void show(String msg, int duration, int gravity, int xOffset, int yOffset) {
        if (TextUtils.isEmpty(msg)) return;
        handler.post(() -> {
            Toast toast = Toast.makeText(MicroKernelApp.getApplication(), msg, duration);
            // -1 keeps the platform's default position; only the offset variant of showLiveToast
            // passes a real gravity.
            if (gravity != -1) toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        });
    }
}
