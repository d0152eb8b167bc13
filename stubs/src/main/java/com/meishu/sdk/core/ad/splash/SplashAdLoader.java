// Stand-in for the Meishu ad SDK, which can't be had here: only the members this app calls.
// There are no ads here: every load reports "no ad here" to the listener on the main thread.
package com.meishu.sdk.core.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.meishu.sdk.core.loader.AdPlatformError;

public class SplashAdLoader {
    private final SplashAdListener listener;

    public SplashAdLoader(Activity activity, ViewGroup container, String posId, SplashAdListener listener, int timeoutMillis) {
        this.listener = listener;
    }

    public void setAdSize(int width, int height) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdPlatformError(new AdPlatformError("no ad here", -1)));
    }
}
