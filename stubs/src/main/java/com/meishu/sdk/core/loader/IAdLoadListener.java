// Stand-in for the Meishu ad SDK, which can't be had here: only the members this app calls.
// The callbacks that every loader's listener shares.
package com.meishu.sdk.core.loader;

public interface IAdLoadListener<T> {
    void onAdLoaded(T ad);

    void onAdReady(T ad);

    void onAdExposure();

    void onAdClosed();

    void onAdError();

    void onAdPlatformError(AdPlatformError error);

    void onAdRenderFail(String message, int code);
}
