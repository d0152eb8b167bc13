/*
 * An ad that can go into a Bundle or Intent as a Parcelable, written and read back field by field.
 */
package com.calridex.weihelite.microkernel.model.api.discovery

import android.os.Parcel
import android.os.Parcelable

/** A banner / popup ad: the picture and where a tap leads (linkUrl, opened by AdvertisementUtil). */
data class Advertisement(
    var id: String = "",
    var title: String = "",
    var imgUrl: String = "",
    var linkUrl: String = "",
    var type: Int = 0
) : Parcelable {
    /**
     * Writes id, title, imgUrl, linkUrl and type in this order; createFromParcel must read them in
     * the same order, or the values shift into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(imgUrl)
        dest.writeString(linkUrl)
        dest.writeInt(type)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Advertisement> {
            // Any string that reads back as null becomes empty, which matches the non-null
            // defaults.
            override fun createFromParcel(p: Parcel) =
                Advertisement(p.readString() ?: "", p.readString() ?: "", p.readString() ?: "", p.readString() ?: "", p.readInt())
            override fun newArray(size: Int) = arrayOfNulls<Advertisement>(size)
        }
    }
}
