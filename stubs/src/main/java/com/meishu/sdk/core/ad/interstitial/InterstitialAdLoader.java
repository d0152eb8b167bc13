// Stand-in for the Meishu ad SDK, which can't be had here: only the members this app calls.
// There are no ads here: every load reports "no ad here" to the listener on the main thread.
package com.meishu.sdk.core.ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meishu.sdk.core.loader.AdPlatformError;

public class InterstitialAdLoader {
    private final InterstitialAdListener listener;
    private boolean destroyed;

    public InterstitialAdLoader(Activity activity, String posId, InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                listener.onAdPlatformError(new AdPlatformError("no ad here", -1));
            }
        });
    }

    /** After this the listener hears nothing more. */
    public void destroy() {
        destroyed = true;
    }
}
