// Stand-in for the ZJ ad SDK, which can't be had here: only the members this app calls.
package com.zj.ad.ad.express;

import com.zj.ad.ad.ZjAdError;

public interface ZjExpressFeedFullVideoPlayListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoStop();

    void onVideoCompletion();

    void onVideoError(ZjAdError error);
}
