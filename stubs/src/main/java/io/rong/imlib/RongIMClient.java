// Stand-in for RongCloud IMKit/IMLib, which can't be had here: only the members this app calls.
// There is no IM server here, so every request fails with RC_NET_UNAVAILABLE.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public void setPushLanguage(PushLanguage language, OperationCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(ErrorCode.RC_NET_UNAVAILABLE));
    }

    public enum PushLanguage {
        EN_US,
        ZH_CN
    }

    public enum ErrorCode {
        RC_NET_UNAVAILABLE
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }
}
