/*
 * Parcelable holder for the photo browser. writeToParcel and CREATOR must keep the same field
 * order (URLs, rects, then position), because a Parcel is read back in sequence. Adding a field
 * means changing both in step.
 */
package com.calridex.weihelite.microkernel.model.entity.moments

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable

/**
 * What the photo browser shows: the picture URLs, the on-screen rects of their thumbnails (for the
 * zoom animation) and the picture to start at.
 */
class PhotoBrowseInfo(
    val photoUrls: List<String>,
    val viewLocalRects: List<Rect>,
    val currentPhotoPosition: Int
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(photoUrls)
        dest.writeTypedList(viewLocalRects)
        dest.writeInt(currentPhotoPosition)
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int = 0

    companion object {
        /**
         * Factory for Java callers: null lists become empty lists, which meets the constructor's
         * non-null parameters.
         */
        @JvmStatic
        fun create(photoUrls: List<String>?, viewLocalRects: List<Rect>?, currentPhotoPosition: Int): PhotoBrowseInfo =
            PhotoBrowseInfo(photoUrls ?: emptyList(), viewLocalRects ?: emptyList(), currentPhotoPosition)

        @JvmField
        val CREATOR = object : Parcelable.Creator<PhotoBrowseInfo> {
            // Lists that come back null from the parcel become empty, the same as in create.
            override fun createFromParcel(source: Parcel): PhotoBrowseInfo = PhotoBrowseInfo(
                source.createStringArrayList() ?: emptyList(),
                source.createTypedArrayList(Rect.CREATOR) ?: emptyList(),
                source.readInt()
            )

            override fun newArray(size: Int): Array<PhotoBrowseInfo?> = arrayOfNulls(size)
        }
    }
}
