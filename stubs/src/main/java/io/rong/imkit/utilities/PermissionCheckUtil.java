// Stand-in for RongCloud IMKit/IMLib, which can't be had here: only the members this app calls.
package io.rong.imkit.utilities;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionCheckUtil {
    private PermissionCheckUtil() {
    }

    /** True when every permission is granted. */
    public static boolean checkPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
