// Stand-in for the ZJ ad SDK, which can't be had here: only the members this app calls.
// The H5 page can't be had here: nothing opens, and the listener hears at once that the user left it.
package com.zj.ad.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zj.ad.ZjH5ContentListener;
import com.zj.ad.ZjUser;

public class H5Ad {
    public H5Ad(Activity activity, ZjUser user, ZjH5ContentListener listener, String posId) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onGameExit(user));
    }
}
