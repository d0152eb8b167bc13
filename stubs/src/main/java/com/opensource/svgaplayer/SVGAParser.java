// Stand-in for SVGAPlayer, which can't be had here: only the members this app calls (also the
// obfuscated ones). It plays no animation: decoding reports an error.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {
    /** The companion object: i.d() = shareParser(). */
    public static final Companion i = new Companion();

    private static final SVGAParser SHARED = new SVGAParser(null);

    private Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    /**
     * Only stores the context, which nothing here reads; SVGAPlayer's init also prepares its cache
     * for decoded files.
     */
    public void init(Context context) {
        this.context = context;
    }

    /** = init(context) */
    public void B(Context context) {
        init(context);
    }

    /** SVGA files can't be decoded here, so every decode ends in onError on the main thread. */
    public void decodeFromURL(URL url, ParseCompletion callback) {
        new Handler(Looper.getMainLooper()).post(callback::onError);
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static final class Companion {
        Companion() {
        }

        public SVGAParser d() {
            return SHARED;
        }
    }
}
