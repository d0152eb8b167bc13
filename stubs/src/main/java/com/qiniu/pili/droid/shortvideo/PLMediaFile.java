// Stand-in for the Qiniu PLShortVideo SDK, which can't be had here: only the members this app
// calls. The platform MediaMetadataRetriever reads the video.
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class PLMediaFile {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private final boolean readable;

    /** A path the retriever can't open gives a file with size 0 and no frames. */
    public PLMediaFile(String path) {
        boolean ok;
        try {
            retriever.setDataSource(path);
            ok = true;
        } catch (RuntimeException e) {
            ok = false;
        }
        readable = ok;
    }

    public int getVideoWidth() {
        return intKey(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public int getVideoHeight() {
        return intKey(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    /** The frame nearest timeMs (the nearest key frame if isKeyFrame), scaled to width x height. */
    public PLVideoFrame getVideoFrameByTime(long timeMs, boolean isKeyFrame, int width, int height) {
        if (!readable) {
            return null;
        }
        int option = isKeyFrame ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST;
        Bitmap bitmap = width > 0 && height > 0
                ? retriever.getScaledFrameAtTime(timeMs * 1000, option, width, height)
                : retriever.getFrameAtTime(timeMs * 1000, option);
        return bitmap == null ? null : new PLVideoFrame(bitmap);
    }

    public void release() {
        try {
            retriever.release();
        } catch (java.io.IOException ignored) {
        }
    }

    private int intKey(int key) {
        String value = readable ? retriever.extractMetadata(key) : null;
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
