// Stand-in for the ZJ ad SDK, which can't be had here: only the members this app calls.
package com.zj.ad.ad;

import android.view.View;

public interface ZjNovelTraceListener {
    void onZjAdLoad(View novelView);

    void onZjAdError(ZjAdError error);

    void onAdImpression();

    void onAdClick();

    void onFeedShow(long time);

    void onFeedQuit(long time);

    void feedDuration(float time);

    void onReadTime(long time);

    void enterReader(ZjNovelAd.NovelInfo info);

    void quitReader(ZjNovelAd.NovelInfo info);
}
