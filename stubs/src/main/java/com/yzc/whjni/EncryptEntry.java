// Stand-in for the vendor's JNI signing library, which can't be had here: only the member this app
// calls. Its algorithm is unknown, so signing refuses; EncryptUtil's plain MD5 path is the one that
// works here (RetrofitClient takes it when its apiKey is empty).
package com.yzc.whjni;

import android.content.Context;

public final class EncryptEntry {
    private EncryptEntry() {
    }

    public static String sign(Context context, String timestamp, String nonce, String signJniName, String data) {
        throw new UnsupportedOperationException("JNI signing can't be had here");
    }
}
