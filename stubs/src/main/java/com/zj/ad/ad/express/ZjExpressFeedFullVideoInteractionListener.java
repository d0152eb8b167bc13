// Stand-in for the ZJ ad SDK, which can't be had here: only the members this app calls.
package com.zj.ad.ad.express;

import android.view.View;

public interface ZjExpressFeedFullVideoInteractionListener {
    void onAdLoaded(View adView);

    void onAdShow();

    void onAdClick();

    void onAdRenderFail(View adView, String message, int code);
}
