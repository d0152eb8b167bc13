/*
 * A list user that can be passed in a bundle. writeToParcel and CREATOR must keep the same field
 * order (userId, nickName, portraitUri, chatId), or values land in the wrong fields.
 */
package com.calridex.weihelite.shortvideo.model.api.userrelation

import android.os.Parcel
import android.os.Parcelable

/** A user of a follow / fans / friends list. */
class ShortVideoUser(
    var userId: String? = null,
    var nickName: String? = null,
    var portraitUri: String? = null,
    var chatId: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(nickName)
        dest.writeString(portraitUri)
        dest.writeString(chatId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShortVideoUser> {
            // Reads the four strings in the order they were written and feeds them to the
            // constructor's parameters in turn.
            override fun createFromParcel(p: Parcel) = ShortVideoUser(p.readString(), p.readString(), p.readString(), p.readString())
            override fun newArray(size: Int) = arrayOfNulls<ShortVideoUser>(size)
        }
    }
}
