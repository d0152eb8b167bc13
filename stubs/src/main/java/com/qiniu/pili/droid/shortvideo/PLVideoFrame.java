// Stand-in for the Qiniu PLShortVideo SDK, which can't be had here: only the members this app
// calls. The platform MediaMetadataRetriever reads the video.
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;

public class PLVideoFrame {
    private final Bitmap bitmap;

    PLVideoFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap toBitmap() {
        return bitmap;
    }
}
