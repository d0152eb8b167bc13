// Stand-in for the ZJ ad SDK, which can't be had here: only the members this app calls.
// There are no ads here: a load reports "no ad here" to the listener on the main thread.
package com.zj.ad.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ZjNewsAd {
    private final ZjNewsListener listener;

    public ZjNewsAd(Activity activity, String posId, ZjNewsListener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
    }

    public void loadAdTabs(int containerId) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onZjAdError(new ZjAdError(-1, "no ad here")));
    }
}
