// Stand-in for the ZJ ad SDK, which can't be had here: only the members this app calls.
package com.zj.ad.ad.express;

import android.view.View;

import com.zj.ad.ad.ZjAdError;

public interface ZjExpressFeedFullVideoAd {
    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setExpressInteractionListener(ZjExpressFeedFullVideoInteractionListener listener);

    void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener);

    void onZjVideoPlayListener(ZjExpressFeedFullVideoPlayListener listener);

    void onZjVideoPlayListener(FeedVideoPlayListener listener);

    void render();

    void onResume();

    void onDestroy();

    interface FeedFullVideoAdInteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, ZjAdError error);

        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);
    }

    interface FeedVideoPlayListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(ZjAdError error);
    }
}
