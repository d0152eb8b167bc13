// Stand-in for the UnionPay (Cloud QuickPass) SDK, which can't be had here: only the members this
// app calls, under their obfuscated names. The wallet app is never installed, so no payment starts.
package com.unionpay;

import android.app.Activity;
import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    /** = is the wallet app installed? */
    public static boolean m(Context context) {
        return false;
    }

    /** = start a payment in the wallet app; without the wallet nothing starts. */
    public static void r(Activity activity, String spId, String sysProvider, String payInfo, String mode) {
    }
}
