// Stand-in for SVGAPlayer, which can't be had here: only the members this app calls (also the
// obfuscated ones). It plays no animation: decoding reports an error.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGACallback callback;
    private int loops;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLoops() {
        return loops;
    }

    /**
     * The count is only stored here; in SVGAPlayer it sets how many times the animation plays,
     * with 0 meaning it plays without end.
     */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** Nothing can play here, so the animation ends as soon as the caller's turn is over. */
    public void startAnimation() {
        post(() -> {
            if (callback != null) {
                callback.onFinished();
            }
        });
    }

    /** = startAnimation() */
    public void y() {
        startAnimation();
    }

    /** = stopAnimation() */
    public void E() {
        F(false);
    }

    /** = stopAnimation(clear) */
    public void F(boolean clear) {
        if (clear) {
            setImageDrawable(null);
        }
    }
}
