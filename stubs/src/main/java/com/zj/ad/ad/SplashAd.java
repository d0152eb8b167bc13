// Stand-in for the ZJ ad SDK, which can't be had here: only the members this app calls.
// There are no ads here: a load reports "no ad here" to the listener on the main thread.
package com.zj.ad.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    private final ZjSplashAdListener listener;

    public SplashAd(Activity activity, ZjSplashAdListener listener, String posId) {
        this(activity, listener, posId, 0);
    }

    public SplashAd(Activity activity, ZjSplashAdListener listener, String posId, int timeoutSeconds) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onZjAdError(new ZjAdError(-1, "no ad here")));
    }
}
