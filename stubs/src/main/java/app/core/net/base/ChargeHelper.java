// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// There is no payment service here: every charge answers unpaid, on the main thread.
package app.core.net.base;

import android.os.Handler;
import android.os.Looper;

import app.core.model.PayResult;

public class ChargeHelper {
    public interface SuccessCallback {
        void onSuccess(PayResult result);
    }

    public interface FailCallback {
        void onFail(int code, String msg);
    }

    public static void pay(String productId, String payType, Float amount, String category,
                           SuccessCallback success, FailCallback fail) {
        new Handler(Looper.getMainLooper()).post(() -> fail.onFail(-1, "unpaid"));
    }
}
