// Stand-in for the ZJ ad SDK, which can't be had here: only the members this app calls.
package com.zj.ad;

import android.content.Context;

public final class AdSdk {
    private AdSdk() {
    }

    /** The stand-in's own version, not any real SDK's. */
    public static String getSdkVersion(Context context) {
        return "0.0.0";
    }
}
