// Stand-in for the Meishu ad SDK, which can't be had here: only the members this app calls.
package com.meishu.sdk.core.ad.interstitial;

import com.meishu.sdk.core.loader.IAdLoadListener;

public interface InterstitialAdListener extends IAdLoadListener<InterstitialAd> {
}
