// Stand-in for RongCloud IMKit/IMLib, which can't be had here: only the members this app calls.
// The platform's last known fix stands in for AMap positioning; without a fix nothing is reported.
package io.rong.imkit.plugin.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;

public class LocationManager {
    private static final LocationManager INSTANCE = new LocationManager();
    private Context context;
    private IMyLocationChangedListener listener;

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    public void bindConversation(Context context, Conversation.ConversationType type, String targetId) {
        this.context = context.getApplicationContext();
    }

    /** A listener set after bindConversation gets the latest fix on the main thread. */
    public void setMyLocationChangedListener(IMyLocationChangedListener listener) {
        this.listener = listener;
        Location fix = listener != null && context != null ? lastKnownFix() : null;
        if (fix != null) {
            AMapLocationInfo info = new AMapLocationInfo(fix);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.listener == listener) {
                    listener.onMyLocationChanged(info);
                }
            });
        }
    }

    private Location lastKnownFix() {
        android.location.LocationManager manager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
