/*
 * Carries a user's id, nickname, portrait and gender as four strings that can travel through a
 * Parcel, for example inside an Intent extra.
 */
package com.calridex.weihelite.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户基本资料。
 */
public class UserInfo implements Parcelable {
    public String userId;
    public String nickName;
    public String portraitUri;
    public String gender;

    public UserInfo() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them, so changing one order
     * without the other would shift every field into the wrong slot.
     */
    protected UserInfo(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        portraitUri = in.readString();
        gender = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(portraitUri);
        dest.writeString(gender);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
