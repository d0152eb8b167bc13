// Stand-in for the ZJ ad SDK, which can't be had here: only the members this app calls.
// There are no ads here: a load reports "no ad here" to the listener on the main thread.
package com.zj.ad.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final ZjInterstitialAdListener listener;

    public InterstitialAd(Activity activity, String posId, ZjInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setAutoPlayMuted(boolean muted) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onZjAdError(new ZjAdError(-1, "no ad here")));
    }

    /** Nothing was loaded, so nothing shows. */
    public void showAd() {
    }
}
