// Stand-in for the Meishu ad SDK, which can't be had here: only the members this app calls.
// There are no ads here: every load reports "no ad here" to the listener on the main thread.
package com.meishu.sdk.core.ad.prerender;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meishu.sdk.core.ad.recycler.RecyclerAdListener;
import com.meishu.sdk.core.loader.AdPlatformError;

public class PreRenderAdLoader {
    private final RecyclerAdListener listener;

    public PreRenderAdLoader(Activity activity, String posId, int adCount, RecyclerAdListener listener, float widthDp) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdPlatformError(new AdPlatformError("no ad here", -1)));
    }
}
