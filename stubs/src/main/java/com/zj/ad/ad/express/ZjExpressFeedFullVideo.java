// Stand-in for the ZJ ad SDK, which can't be had here: only the members this app calls.
// There are no ads here: a load reports "no ad here" to the listener on the main thread.
package com.zj.ad.ad.express;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zj.ad.ad.ZjAdError;
import com.zj.ad.ad.ZjSize;

public class ZjExpressFeedFullVideo {
    private final ZjExpressFeedFullVideoListener listener;

    public ZjExpressFeedFullVideo(Activity activity, String posId, ZjSize size, ZjExpressFeedFullVideoListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onZjAdError(new ZjAdError(-1, "no ad here")));
    }
}
