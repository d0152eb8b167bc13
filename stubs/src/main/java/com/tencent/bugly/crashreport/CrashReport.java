// Stand-in for Tencent Bugly, which can't be had here: only the members this app calls. Nothing
// is reported anywhere.
package com.tencent.bugly.crashreport;

public final class CrashReport {
    private CrashReport() {
    }

    public static void postCatchedException(Throwable throwable) {
    }
}
