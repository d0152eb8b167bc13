// Stand-in for SVGAPlayer, which can't be had here: only the members this app calls (also the
// obfuscated ones). It plays no animation: decoding reports an error.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
