// Stand-in for the BeiZi ad SDK, which can't be had here: only the members this app calls.
package com.beizi.fusion;

import android.content.Context;

public final class BeiZis {
    private BeiZis() {
    }

    /** There is no ad server here, so init has nothing to set up. */
    public static void init(Context context, String appId, BeiZiCustomController controller) {
    }

    public static void setSupportPersonalized(boolean support) {
    }

    /** The stand-in's own version, so none of the plug-in's resets for real versions run. */
    public static String getSdkVersion() {
        return "0.0.0";
    }
}
