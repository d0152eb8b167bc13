// Stand-in for the ZJ ad SDK, which can't be had here: only the members this app calls.
package com.zj.ad.ad;

public interface ZjInterstitialAdListener {
    void onZjAdLoaded();

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdClosed();

    void onZjAdError(ZjAdError error);
}
