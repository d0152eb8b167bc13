// Stand-in for the Meishu ad SDK, which can't be had here: only the members this app calls.
package com.meishu.sdk.core.ad.draw;

public interface DrawAd {
    interface IDrawVideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extra);

        void playRenderingStart();

        void playPause();

        void playResume();

        void playCompletion();

        void pauseBtnClick();

        void playError();

        void onProgressUpdate(long position, long duration);

        void onClickRetry();
    }
}
