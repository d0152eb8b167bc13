// Stand-in for the Meishu ad SDK, which can't be had here: only the members this app calls.
package com.meishu.sdk.core.ad.draw;

import android.view.View;

public interface IDrawAd {
    View getAdView();

    void setOnDrawVideoListener(DrawAdInteractionListener listener);

    void destroy();
}
