// Stand-in for the Meishu ad SDK, which can't be had here: only the members this app calls.
package com.meishu.sdk.core.ad.recycler;

import android.view.View;

public interface RecyclerAdData {
    View getAdView();

    void destroy();
}
