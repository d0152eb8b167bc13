/*
 * Group record that Android parcels field by field.
 */
package com.calridex.weihelite.db.model

import android.os.Parcel
import android.os.Parcelable

/** A group chat: id, name, avatar and member count. */
data class GroupEntity(
    var id: String = "",
    var name: String = "",
    var portraitUri: String? = null,
    var memberCount: Int = 0
) : Parcelable {
    /**
     * The write order (id, name, portraitUri, memberCount) must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(portraitUri)
        dest.writeInt(memberCount)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupEntity> {
            // A null id or name reads back as an empty string, while portraitUri keeps null.
            override fun createFromParcel(p: Parcel) =
                GroupEntity(p.readString() ?: "", p.readString() ?: "", p.readString(), p.readInt())

            override fun newArray(size: Int) = arrayOfNulls<GroupEntity>(size)
        }
    }
}
