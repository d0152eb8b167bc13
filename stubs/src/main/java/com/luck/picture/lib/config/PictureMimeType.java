// Stand-in for PictureSelector 2.x, which can't be had here: only the members this app calls.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    /** 1 for an image, 2 for a video, 3 for audio. */
    public static int getMimeType(String mimeType) {
        if (mimeType != null && mimeType.startsWith("video")) {
            return 2;
        }
        if (mimeType != null && mimeType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }

    public static boolean isContent(String url) {
        return url != null && url.startsWith("content://");
    }
}
