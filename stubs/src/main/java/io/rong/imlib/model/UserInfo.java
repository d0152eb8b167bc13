// Stand-in for RongCloud IMKit/IMLib, which can't be had here: only the members this app calls.
package io.rong.imlib.model;

import android.net.Uri;

/** A user as IM shows them: name and portrait (the id is the message's sender). */
public class UserInfo {
    private final String name;
    private final Uri portraitUri;

    /**
     * The userId argument is dropped in this stub, unlike the library's UserInfo, which keeps it
     * for getUserId().
     */
    public UserInfo(String userId, String name, Uri portraitUri) {
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
