// Stand-in for the Meishu ad SDK, which can't be had here: only the members this app calls.
// There are no ads here: every load reports "no ad here" to the listener on the main thread.
package com.meishu.sdk.core.ad.draw;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meishu.sdk.core.loader.AdPlatformError;

public class DrawAdLoader {
    private final DrawAdListener listener;

    public DrawAdLoader(Activity activity, String posId, DrawAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdPlatformError(new AdPlatformError("no ad here", -1)));
    }
}
