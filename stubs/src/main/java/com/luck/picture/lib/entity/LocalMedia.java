// Stand-in for PictureSelector 2.x, which can't be had here: only the members this app calls.
package com.luck.picture.lib.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** One picked item. Nothing is cropped or compressed here, so only path and realPath are set. */
public class LocalMedia implements Parcelable {
    private final String path;
    private final String realPath;
    private final String mimeType;
    private final String compressPath;
    private final String cutPath;
    private final String androidQToPath;

    public LocalMedia(Uri uri, String mimeType) {
        this.path = uri.toString();
        // For a content URI, realPath here is the URI string itself, not a file path as the
        // library gives.
        this.realPath = "file".equals(uri.getScheme()) ? uri.getPath() : path;
        this.mimeType = mimeType != null ? mimeType : "image/jpeg";
        this.compressPath = null;
        this.cutPath = null;
        this.androidQToPath = null;
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        realPath = in.readString();
        mimeType = in.readString();
        compressPath = in.readString();
        cutPath = in.readString();
        androidQToPath = in.readString();
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getAndroidQToPath() {
        return androidQToPath;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }

    public boolean isCut() {
        return cutPath != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeString(mimeType);
        dest.writeString(compressPath);
        dest.writeString(cutPath);
        dest.writeString(androidQToPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
