// Stand-in for the Meishu ad SDK, which can't be had here: only the members this app calls.
package com.meishu.sdk.core.ad.draw;

public abstract class DrawAdInteractionListener {
    public void onAdError(String message, int code) {
    }

    public abstract void onAdClicked();

    public abstract void onAdShow();

    public abstract void onVideoCompleted();
}
